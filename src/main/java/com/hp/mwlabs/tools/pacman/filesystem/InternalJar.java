/*
 * Directory node for a jar held inside another tree. The constructor streams the source file's
 * bytes into a uniquely named temp folder, opens the copy as m_jarFile while checkType runs, then
 * closes it. trickleRebuild marks this node and passes the request up to its parent, and rebuild()
 * rebuilds the subtree only while such a request is pending. delete runs the inherited delete,
 * then detaches from the parent and marks the node deleted.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.jar.JarFile;

public class InternalJar extends NormalJar {

	public InternalJar(CommonFile f, CommonDir NewParent, String jarType) throws Exception {
		m_type=jarType;
        String name= new Date().getTime()+ "_tmp";

		File tfile = new File(SettingsManager.getTempDirectory()+"/temp/"+ name);


		while (tfile.exists()) {
			name = "_"+name;
			tfile = new File(SettingsManager.getTempDirectory()+"/temp/"+ name);
		}
		// One more underscore is added even after a free name has been found, so the folder is
		// always the prefixed variant.
		name = "_"+name;

		File f2 = new File(SettingsManager.getTempDirectory()+"/temp/"+ name);
		f2.mkdir();
		f2.mkdirs();
		f2.mkdir();
        f2.deleteOnExit();

        String fv= (f2.getAbsolutePath() +"/" +f.getName());
		m_file=new File(fv);
        try {

            m_file.createNewFile();
            m_file.deleteOnExit();

            byte[] buffers = new byte[1024];
            FileOutputStream out = new FileOutputStream(m_file);
            InputStream theInput= null;
            try {
              theInput= f.getInputStream();
              int k;
              // Copies in 1024-byte chunks until read returns -1 at end of stream.
              while (  (k=theInput.read(buffers)) != -1) {
                out.write(buffers, 0,k);
              }
              theInput.close();
            }
            catch (Exception ex) {
                try {
                   theInput.close();
                } catch (Exception e) { }
                try {
                   out.close();
                } catch (Exception e) { }
                throw ex;
            }

            out.close();

		} catch (Exception e) {

            // I/O failures, which include FileNotFoundException, show a warning naming the temp
            // directory; in every case construction then goes on to open the jar copy.
            if ((e instanceof FileNotFoundException) || (e instanceof IOException)) {
                MessageFactory.warn(""+e+ " "+ SettingsManager.getTempDirectory() +
                    ResourceManager.getString(InternalJar.class,
                "_drive_full?\nclear_space_on_temp_drive_and_try_again\n")+
                e);
                e.printStackTrace();
            }
        }
		m_parent=NewParent;
		m_jarFile=new JarFile(m_file);
		f.close();
		m_explored=false;
		checkType();
        
        try {
            m_jarFile.close();
            m_jarFile=null;
        }
        catch (Exception t) {
            
        }
	}
   /**
    * Passes the flag on through each ancestor; the parent must still be set, which delete()
    * undoes.
    */
   public void trickleRebuild() {
        m_needsRebuild=true;
        m_parent.trickleRebuild();
   }


   /**
    * Returns true whatever the inherited delete returned.
    */
   public boolean delete() {
        super.delete();
		if (m_parent != null) {
		   m_parent.removeSubDirectory(this);
		   m_parent=null;
		}
        m_wasDeleted=true;
		return true;
   }

    public boolean rebuild() {
        if (m_needsRebuild)
           return rebuildSubTree();
        return false;
    }

}
