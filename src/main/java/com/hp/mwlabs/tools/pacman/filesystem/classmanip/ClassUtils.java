/*
 * Static helpers that answer questions about a list of parsed class files: which classes inherit
 * from a name, which methods a class sees through its superclass and interface chain, which
 * classes one class pulls in, which classes depend on a name, and which dependencies a jar leaves
 * unresolved. Names are turned into objects through ClassTreeModel.get against the supplied list,
 * which can hand back something other than a ClassFile, so each walk checks the type before
 * reading class data. The caches and queues each method uses are created per call and passed down
 * explicitly.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassName;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodInfo;
import com.hp.mwlabs.tools.pacman.util.RegExpManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public abstract class ClassUtils {

    /**
     * Access levels are numbered from widest to narrowest, and showAccess compares them with <=
     * and ==, so their order carries meaning.
     */
    public static final int PUBLIC    = 1;
    public static final int PROTECTED = 2;
    public static final int DEFAULT   = 3;
    public static final int PRIVATE   = 4;
    static  int count = 0;

    /**
     * For each class in the list, runs a breadth-first walk over its superclass and interfaces and
     * adds that starting class to the result as soon as any entry in its chain matches className.
     */
    public static ClassArrayList findInherits(String className, ClassArrayList classes) {
        ClassArrayList results = new ClassArrayList();
        for(Iterator i = classes.iterator(); i.hasNext(); ) {
            Vector inheritArray = new Vector();
            ClassFile topClassFile = (ClassFile) i.next();
            inheritArray.add(topClassFile);
            for(int j = 0; j < inheritArray.size(); j++) {
                Object obj = inheritArray.elementAt(j);
                if(obj instanceof ClassFile) {
                    ClassFile classFile = (ClassFile) obj;
                    // A match anywhere up the chain adds the starting class, not the ancestor, and
                    // the break ends the walk for that class.
                    if(classFile.equals(className)) {
                        results.add(topClassFile);
                        break;
                    }
                    // The superclass and interfaces are resolved against the same list; a null
                    // result ends that branch of the walk.
                    obj = ClassTreeModel.get(classFile.getSuper(), classes);
                    if(obj != null)
                        inheritArray.add(obj);
                    for(Iterator k = classFile.getInterfaces().iterator(); k.hasNext();) {
                        Object ifce = k.next();
                        obj = ClassTreeModel.get(ifce, classes);
                        if(obj != null)
                            inheritArray.add(obj);
                    }
                } else {
                    // Entries that resolved to something other than a ClassFile are tested as
                    // text, with className used as the pattern.
                    if(RegExpManager.isMatch(className, inheritArray.elementAt(j).toString())) {
                        results.add(topClassFile);
                        break;
                    }
                }
            }
        }
        return results;
    }

    /**
     * With the default PRIVATE (4), showAccess fails 4 <= 3, 4 <= 2 and 4 == 1, so this overload
     * keeps only private methods.
     */
    public static MethodArrayList findMethods(ClassArrayList allClasses, ArrayList cp, ClassFile classFile) {
        return findMethods(allClasses, cp, classFile, PRIVATE);
    }

    public static MethodArrayList findMethods(ClassArrayList allClasses, ArrayList cp, ClassFile classFile, int accessKind) {
        return findMethods(allClasses, cp, classFile, accessKind, null);
    }

    public static MethodArrayList findMethods(ClassArrayList allClasses, ArrayList cp, ClassFile classFile, int accessKind, String name) {
        return findMethods(allClasses, cp, classFile, accessKind, name, null);
    }

    public static MethodArrayList findMethods(ClassArrayList allClasses, ArrayList cp, ClassFile classFile, int accessKind, String name, String returnType) {
        return findMethods(allClasses, cp, classFile, accessKind, name, returnType, null);
    }

    /**
     * Worked case: with accessKind PROTECTED (2), private methods pass, default passes since 2 <=
     * 3, protected passes since 2 <= 2, and public fails since 2 != 1.
     */
    private static boolean showAccess(MethodInfo methodInfo, int accessKind) {
        if(methodInfo.isPrivate())
            return true;
        if(methodInfo.isDefault())
            return accessKind <= DEFAULT;
        if(methodInfo.isProtected())
            return accessKind <= PROTECTED;
        if(methodInfo.isPublic())
            return accessKind == PUBLIC;
        return false;
    }

    /**
     * Resolves a name through the index first; the classpath loop only runs when the index gave no
     * ClassFile.
     */
    private static ClassFile getClassFile(ClassArrayList allClasses, ArrayList cp, String className) {
        Object obj = ClassTreeModel.get(className, allClasses);
        if(!(obj instanceof ClassFile)) {
            // not in the index: look for the class file in each classpath entry
            String classFileName = className.replace('.', '/') + ".class";
            String dirName = null;
            for(int i = 0; i < cp.size(); ++i) {
                String name = "tfap:///" + cp.get(i) + '/' + classFileName;
                try {
                    URL url = new URL(name);
                    CommonFile commonFile = (CommonFile) url.getContent();
                    if(obj != null) {
						ClassFile missingClass = new ClassFile(url);
                        System.out.println("class not in index: " + obj.toString() + " found it in classpath:" + cp.get(i));
                        break;
                    }
                } catch(Exception exception) {
                    obj = null;
                }
            }
        }
        // The value returned is the index lookup when it is a ClassFile, else null.
        if(obj instanceof ClassFile)
            return (ClassFile) obj;
        else
            return null;
    }

    /**
     * Depth-first walk that adds matching methods from this class, then from its superclass, then
     * from each interface, recording names it cannot resolve in the result's missing-class list.
     */
    private static void findAddMethods(MethodArrayList results, ClassArrayList allClasses, ArrayList cp, ClassFile classFile, int accessKind, String name, String returnType, String args[], boolean addMissingClasses) {
        for(Iterator k = classFile.getMethods().iterator(); k.hasNext();) {
            MethodInfo methodInfo = (MethodInfo) k.next();
            if(methodInfo.equals(name, returnType, args) && showAccess(methodInfo, accessKind)) {
                boolean isDup = false;
                // Because a class is scanned before its ancestors, a method equal to one already
                // collected is skipped, so the first one met in the walk is the one kept.
                for (int i = 0; i < results.size(); ++i)
                    if(methodInfo.equals((MethodInfo) results.get(i))) {
                        isDup = true;
                        System.out.println("\t\tduplicate method:" + classFile.toString() + " " + methodInfo.toString());
                        break;
                    }
                if(!isDup)
                    results.add(methodInfo);
            }
        }
        // The recursion climbs until a superclass cannot be resolved; that name is then recorded
        // as missing and the climb stops.
        ClassFile superClassFile = getClassFile(allClasses, cp, classFile.getSuper().toString());
        if(superClassFile == null) {
            System.out.println("" + classFile + " missing super class:" + classFile.getSuper().toString());
            results.addMissingClass(classFile.getSuper().toString());
        } else
            findAddMethods(results, allClasses, cp, superClassFile, accessKind, name, returnType, args, addMissingClasses);
        // Interfaces are only walked when addMissingClasses is true; findMethods always passes
        // true.
        if(addMissingClasses) {
            ArrayList interfaces = classFile.getInterfaces();
            for(int j = 0; j < interfaces.size(); j++) {
                ClassFile interfaceClassFile = getClassFile(allClasses, cp, interfaces.get(j).toString());
                if(interfaceClassFile == null) {
                    System.out.println("\t" + classFile + " needs interface is:" + interfaces.get(j).toString());
                    results.addMissingClass(interfaces.get(j).toString());
                    continue;
                }
                findAddMethods(results, allClasses, cp, interfaceClassFile, accessKind, name, returnType, args, addMissingClasses);
            }
        }

    }

    /**
     * Fullest overload; all the shorter ones end here, passing null for the criteria they omit.
     */
    public static MethodArrayList findMethods(ClassArrayList allClasses, ArrayList cp, ClassFile classFile, int accessKind, String name, String returnType, String args[]) {
        MethodArrayList results = new MethodArrayList();
        ClassFile classFileCopy = classFile;
        findAddMethods(results, allClasses, cp, classFile, accessKind, name, returnType, args, true);
        return results;
    }

    /**
     * Breadth-first transitive closure starting at topClassFile. v is the queue and names holds
     * the whole class names queued, so each class is queued once. Non-ClassFile entries are queued
     * but never added to the result.
     */
    public static ClassArrayList getDependsForCopy(ClassArrayList allClasses, ClassFile topClassFile) {
        ClassArrayList allDepends = new ClassArrayList();
        Vector v = new Vector();
        HashSet names = new HashSet();
        v.add(topClassFile);
        names.add(topClassFile.getClassName());
        for(int i = 0; i < v.size(); i++) {
            Object obj = v.elementAt(i);
            if(obj instanceof ClassFile) {
                ClassFile classFile = (ClassFile) obj;
                allDepends.add(classFile);
                for(Iterator j = classFile.getDependencies().iterator(); j.hasNext(); ) {
                    ClassName dep = (ClassName) j.next();
                    if(names.add(dep.toString()))
                        v.add(ClassTreeModel.get(dep, allClasses));
                }
            }
        }
        return allDepends;
    }

    /**
     * Linear scan that returns every entry equal to className, in list order.
     */
    public static ClassArrayList findClassName(String className, ClassArrayList classes) {
        ClassArrayList results = new ClassArrayList();
        for(Iterator i = classes.iterator(); i.hasNext(); ) {
            ClassFile classFile = (ClassFile) i.next();
            if(classFile.equals(className))
                results.add(classFile);
        }
        return results;
    }

    /**
     * Memoized depth-first test of whether obj reaches name through dependencies, with depends and
     * nonDepends caching answers and allObjects marking what this walk has already entered.
     */
    public static boolean checkDepends(HashSet depends, HashSet nonDepends, HashSet allObjects, String name, ClassArrayList allClasses, Object obj) {
        if(nonDepends.contains(obj))
            return false;
        if(depends.contains(obj))
            return true;
        // An object already entered in this walk is treated as not depending, which breaks cycles
        // but can leave a false negative.
        if(allObjects.contains(obj))
            return false;
        else
            allObjects.add(obj);
        if(!allObjects.contains(obj));
        // Objects that are not ClassFiles have no dependencies to follow, so only a direct match
        // with name counts.
        if(!(obj instanceof ClassFile)) {
            if(obj.equals(name)) {
                depends.add(obj);
                return true;
            } else {
                nonDepends.add(obj);
                return false;
            }
        }
        ClassFile nextClassFile = (ClassFile) obj;
        if(nextClassFile.equals(name)) {
            depends.add(obj);
            return true;
        }
        // A ClassFile without loaded class data cannot be followed and is cached as not depending.
        if(nextClassFile.getClassFile() == null) {
            nonDepends.add(obj);
            return false;
        }
        for(Iterator k = nextClassFile.getDependencies().iterator(); k.hasNext();)
            if(checkDepends(depends, nonDepends, allObjects, name, allClasses, ClassTreeModel.get((ClassName) k.next(), allClasses))) {
                depends.add(obj);
                return true;
            }

        nonDepends.add(obj);
        return false;
    }

    /**
     * One set of answer caches serves the whole scan; allObjects holds the objects resolved for
     * one class. Negative answers recorded for a class that turns out positive may have been cut
     * off at a cycle, so they are dropped and resolved again. Results keep the order of
     * allClasses.
     */
    public static ClassArrayList findDependsOn(String name, ClassArrayList allClasses) {
        HashSet depends = new HashSet();
        HashSet nonDepends = new HashSet();
        ClassArrayList results = new ClassArrayList();
        int i = 0;
        for(Iterator j = allClasses.iterator(); j.hasNext();) {
            i++;
            ClassFile classFile = (ClassFile) j.next();
            HashSet allObjects = new HashSet();
            if(checkDepends(depends, nonDepends, allObjects, name, allClasses, classFile)) {
                results.add(classFile);
                // Example: A depends on B and C, and B depends on A. B's walk meets A again,
                // returns false and puts B in nonDepends. C then matches, so A is added to the
                // result. Removing this walk's objects lets a later check of B resolve it again.
                nonDepends.removeAll(allObjects);
            }
        }
        return results;
    }

    /**
     * Lists the dependency names of all classes in the jar that neither resolve to loaded class
     * data within the jar nor match allowPattern.
     */
    public static HashSet findJarDependencies(String vseJarName, String allowPattern, ArrayList cp ) throws Exception {
        CommonDir cd = null;
        try {
            URL url = new URL("tfap:///"  + vseJarName);
            cd = (CommonDir) url.getContent();
            if(cd == null)
                throw new Exception(ResourceManager.getString(ClassUtils.class, "not_found"));
        } catch(Exception exception) {
            // Any failure, including the null check above, is reported as this single exception
            // naming the jar.
            throw new Exception( ResourceManager.getString(ClassUtils.class, "original_jar_not_found_(") + vseJarName + ")");
        }
        RootClassArrayList allClasses = new RootClassArrayList(cd);
        ClassProgressListener cpl = new ClassProgressListener() {
            public void setMaxValue(int maxValue) {}
            public void updateProgress(int prog) {}
            public void searchComplete() {}
        };
        FindClassesThread finder = new FindClassesThread(cd, false, allClasses, cpl);
        // run() is called directly, so the search finishes on this thread before the dependencies
        // are read.
        finder.run();
        HashSet allDepends = new HashSet();
        for(Iterator i = allClasses.iterator(); i.hasNext();) allDepends.addAll(((ClassFile) i.next()).getDependencies());
        HashSet missingSet = new HashSet();
        String next;
        for(Iterator i = allDepends.iterator(); i.hasNext();) {
            next = ((ClassName) i.next()).toString();
            // A dependency that resolves to a class with loaded data is present in the jar and is
            // not reported.
            if(((ClassFile) allClasses.find(next)).getClassFile() != null)
                continue;
            if(RegExpManager.isMatch(allowPattern, next))
                continue;
            missingSet.add(next);
        }
        return missingSet;
	}	
}
