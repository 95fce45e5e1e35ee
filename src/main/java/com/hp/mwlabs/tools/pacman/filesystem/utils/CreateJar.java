/*
 * Writes the contents of a jar-like directory object into a fresh jar file beside it and registers
 * that file as a new jar object in the parent directory; rebuildJar then swaps the new jar in for
 * the original. createJar walks the tree breadth-first, collecting plain files and nested jars
 * (packed as single files). It reads any META-INF/MANIFEST.MF into a Manifest so that
 * JarOutputStream writes it first, then copies every other file as an entry named by its path
 * relative to the jar. The parent's listing is updated before success (the new jar) or failure
 * (null) is returned.
 */
package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.InternalJar;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.TempDir;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class CreateJar {
    /**
     * Builds the replacement with wholeOnly set, so any unreadable entry returns null and leaves
     * the original jar in place. Returns true only when the original is deleted and the new jar
     * takes its name. If the delete fails, the new jar is renamed to the original name, an
     * underscore and its own temp name.
     */
    public static boolean rebuildJar(CommonDir jar)
    {

        CommonDir newJar=CreateJar.createJar(jar, true);
        if(newJar==null)return false;

        // The name is captured before the original is deleted, so the new jar can be renamed to it
        // afterwards.
        String toBe=""+jar.getName();

        if(!jar.delete())
        {
            System.out.println(ResourceManager.getString(CreateJar.class,"could_not_delete_original_jar.__(most_likely_cause_is_a_lock_on_the_file_cause_by_the_jar_being_open_in_another_application)_"));
            newJar.rename(toBe+"_"+newJar.getName());
            return false;
        }
        else
        {
            if(newJar.rename(toBe))
            {
                System.out.println(ResourceManager.getString(CreateJar.class,"jar_")+toBe+ResourceManager.getString(CreateJar.class,"_rebuilding_has_successfully_completed."));
                return true;
            }
            else
            {
                System.out.println(ResourceManager.getString(CreateJar.class,"could_not_rename_new_jar_to_")+toBe+ResourceManager.getString(CreateJar.class,"_however_the_jar_was_rebuilt_successfully"));
                return false;
            }
        }
    }

    /**
     * Without wholeOnly, files that cannot be read are skipped with a warning, and the jar is
     * still returned.
     */
    public static CommonDir createJar(CommonDir jar)
    {
        return createJar(jar, false);
    }

    /**
     * With wholeOnly true, a file that could not be added also makes the method return null, so
     * rebuildJar keeps the original jar.
     */
    private static CommonDir createJar(CommonDir jar, boolean wholeOnly)
    {
        Vector files=new Vector();
        Vector jars=new Vector();
        jars.add(jar);
        // Entry names strip this prefix plus one separator character, e.g. prefix "/a/x.jar" and
        // file "/a/x.jar/META-INF/MANIFEST.MF" give "META-INF/MANIFEST.MF".
        String prefix=jar.getFullPath();
        CommonDir parent=jar.getParentDir();

        String outputDir="";
        try
        {
            // throws if the parent is not a normal directory
            NormalDir test=(NormalDir)parent;
            outputDir=outputDir+parent.getFullPath().replace('\\','/');
        }
        catch(Exception e)
        {
            // The ClassCastException from a parent that is not a NormalDir lands here, and the
            // output goes to the class path file of a TempDir built on the parent.
            outputDir=(new TempDir(parent)).getClassPathFile().replace('\\','/');
        }
        // The output directory must exist before the temp jar is written into it.
        new File(outputDir).mkdirs();

        // Temp name is the output directory, the current time in milliseconds and "_temp.jar".
        String firstJarPath=outputDir+"/"+(new java.util.Date()).getTime()+"_temp.jar";

        String jarPath=""+firstJarPath;
        jarPath=jarPath.replace('\\','/');
        File newJarFile=null;
        int attempt=0;
        boolean searching=true;
        // This repeats until the name does not exist yet. Afterwards newJarFile is the file that
        // gets written.
        do
        {
            newJarFile=new File(jarPath);
            if(newJarFile.exists())
            {
                attempt++;
                // Each retry is built from firstJarPath, not the previous try, so the names run
                // "1_<name>", "2_<name>" and so on rather than stacking prefixes.
                jarPath=outputDir+"/"+attempt+"_"+firstJarPath.substring(outputDir.length()+1);
            }
            else
            {
                searching=false;
            }
        } while(searching==true);

        // jars is a queue that starts with the jar itself; element 0 is explored, its children are
        // appended, then it is removed, giving breadth-first order.
        while (jars.size()>0)
        {

            CommonDir dir=((CommonDir)jars.elementAt(0));
            dir.explore();//ensure that the directory has its full state explored.
            if (dir instanceof NormalDir)
            {
                ((NormalDir)dir).newFileCheck();
            }
            Vector subs=dir.getSubDirectories();

            for(int i=0;i<subs.size();i++) {//adding sub jars to the file list, and other subdirectories to the queue.
                try
                {
                    // The cast fails for a subdirectory that is not a NormalJar. If getFileForJar
                    // throws, the same catch queues the subdirectory for exploring instead.
                    NormalJar subJar=(NormalJar)subs.elementAt(i);
                    CommonFile subJarFile=subJar.getFileForJar();
                    files.add(subJarFile);

                } catch(Exception cfe)
                {
                    jars.add(subs.elementAt(i));
                }
            }

            // Element 0 is still the directory being explored, because new entries only go to the
            // end. Files are collected in visiting order, which becomes the entry order.
            Vector sfiles=((CommonDir)jars.elementAt(0)).getFiles();

            for(int i=0;i<sfiles.size();i++)
            {
                files.add(sfiles.elementAt(i));
            }

            jars.remove(0);
        }

        Manifest mani=null;
        // This first pass only looks for the manifest. If both the slashed and unslashed names
        // match, the last one read wins. If reading fails, mani keeps its previous value.
        for(int i=0;i<files.size();i++)
        {

            CommonFile file=(CommonFile)files.elementAt(i);

            String innerPath=file.getFullPath().substring(prefix.length()+1);

            if (innerPath.equals("/META-INF/MANIFEST.MF") || innerPath.equals("META-INF/MANIFEST.MF"))
            {

                InputStream in=null;
                try
                {
                    in=file.getInputStream();
                    mani=new Manifest(in);
                } catch(Exception e)
                {
                    System.out.println(ResourceManager.getString(CreateJar.class,"WARNING:_could_not_open_META-INF/MANIFEST.MF,_the_MANIFEST_for_this_jar_may_be_invalid"));
                } finally
                {
                    try{
                        in.close();
                    }
                    catch(Exception e1){}
                }
            }
        }

        JarOutputStream jos=null;
        boolean failed=false;

        try
        {
            // With a manifest, JarOutputStream writes it as the first entry. The copy loop below
            // skips it, since a duplicate entry name makes putNextEntry throw.
            if(mani==null)
            {
                jos=new JarOutputStream(new FileOutputStream(newJarFile));
            }
            else
            {
                jos=new JarOutputStream(new FileOutputStream(newJarFile), mani);
            }

            // One 1024-byte buffer is reused for every file.
            byte temp[]=new byte[1024];
            for(int i=0;i<files.size();i++)
            {

                CommonFile file=(CommonFile)files.elementAt(i);
                String innerPath=file.getFullPath().substring(prefix.length()+1);
                if (innerPath.equals("/META-INF/MANIFEST.MF") || innerPath.equals("META-INF/MANIFEST.MF"))
                {
                    continue;
                }
                InputStream in=null;
                try{
                    in=file.getInputStream();
                    ZipEntry entry=new JarEntry(innerPath);
                    entry.setTime(file.getLastModified().getTime());
                    jos.putNextEntry(entry);
                    int len;
                    while((len=in.read(temp)) != -1)
                    {
                        jos.write(temp, 0, len);
                    }
                }
                catch(Exception e)
                {
                    // The loop carries on after a read error, so the rest is still written. Only
                    // wholeOnly turns the error into a null result.
                    if(wholeOnly)
                        failed=true;
                    System.out.println(ResourceManager.getString(CreateJar.class,"Warning:_")+innerPath+ResourceManager.getString(CreateJar.class,"_was_not_correctly_added_to_the_jar,_reading_file_was_not_successful."));
                } finally
                {
                    try{
                        in.close();
                    }
                    catch(Exception e)
                    {}
                }
            }
            jos.close();
        }
        catch(Exception e)
        {
            // Any error opening, writing or closing the output stream marks failure, whether or
            // not wholeOnly is set.
            failed=true;
            System.out.println(ResourceManager.getString(CreateJar.class,"Error_rebuilding_jar:_"));
            e.printStackTrace();
            try{
                jos.close();
            }
            catch (Exception ee)
            {
            }
        }

        parent.explore();

        try
        {
            // The new jar gets the same kind as the original. An InternalJar takes its type from
            // Const.isJar on the written file; any other kind becomes a NormalJar of type
            // "NORMAL_JAR".
            if(jar instanceof InternalJar)
            {
                NormalFile newFile=new NormalFile(newJarFile,parent);
                String jarType=Const.isJar(newJarFile);
                InternalJar internalJar=new InternalJar(newFile,parent,jarType);
                // The new object is added to the parent and updated before the failed check. The
                // file stays listed even when null is returned.
                parent.getSubDirectories().add(internalJar);
                parent.update();
                if(failed)
                    return null;
                return internalJar;
            }
            else
            {

                NormalJar normal=new NormalJar(newJarFile,parent,"NORMAL_JAR");
                parent.getSubDirectories().add(normal);
                parent.update();

                if(failed)
                    return null;
                return normal;

            }

        }
        catch(Exception e)
        {
            System.out.println(ResourceManager.getString(CreateJar.class,"Error_rebuilding_jar:_the_new_jar_created_could_not_be_loaded_as_a_valid_jar_object"));
            e.printStackTrace();
        }
        // Reached only when building the wrapper object throws.
        return null;

    }
}
