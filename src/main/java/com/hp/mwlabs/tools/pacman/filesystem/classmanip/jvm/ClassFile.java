/*
 * Models one Java class and the classes it refers to, built in one of three ways: by parsing
 * class-file bytes fetched from a URL, by reflecting over a loaded Class, or as a name-only
 * placeholder. The URL path calls read, which walks the format in order, files <init> methods as
 * constructors, keeps only the InnerClasses attribute, and finally turns every class constant
 * other than this class into a dependency. The constant pool exists only while read runs; index
 * helpers such as getClassName(int) and utf8 serve the attribute and member parsers during that
 * time. Copy and move pass this class and its dependencies, gathered from the master list, to
 * ClassArrayList.copyTo.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassUtils;
import com.hp.mwlabs.tools.pacman.util.RegExpManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads the class file structure:
 * 
 * <pre>
ClassFile {
    u4 magic;
    u2 minor_version;
    u2 major_version;
    u2 constant_pool_count;
    cp_info constant_pool[constant_pool_count-1];
    u2 access_flags;
    u2 this_class;
    u2 super_class;
    u2 interfaces_count;
    u2 interfaces[interfaces_count];
    u2 fields_count;
    field_info fields[fields_count];
    u2 methods_count;
    method_info methods[methods_count];
    u2 attributes_count;
    attribute_info attributes[attributes_count];
}
 * </pre>
 */
public class ClassFile extends Const implements RuntimeConstants,
    Comparable, Maneuverable {
    /**
     * The list searched for dependencies when this class is copied or moved.
     */
    ClassArrayList m_masterList;

    public ClassFile(URL location) throws Exception {
        this(new ClassArrayList(), location);
    }

    /**
     * The CommonFile taken from the URL's content is what getClassFile returns and what copying
     * uses. On an I/O or parse failure the stream is closed and the original exception is
     * rethrown. If the stream never opened, the close throws on null and that error is swallowed.
     * On success, read closes the stream itself.
     */
    public ClassFile(ClassArrayList list, URL location) throws Exception {
        m_masterList = list;
        m_classFile = location;
        m_commonFileClass = (CommonFile) location.getContent();
        InputStream in = null;
        try {
            URLConnection con = location.openConnection();
            in = con.getInputStream();
            BufferedInputStream bin = new BufferedInputStream(in);
            read(bin);
        }
        catch (Exception e) {
            try {
               in.close();
            }
            catch (Exception e2) {
            }
            throw e;
        }
    }

    /**
     * Adds both declared and public members, so a public member declared here appears twice.
     * For Object, interfaces and primitives getSuperclass is null, so no superclass name is set,
     * as for a name-only ClassFile.
     */
    public ClassFile(ClassArrayList list, Class testClass) throws Exception {
        m_masterList = list;
        m_className = testClass.getName();
        Class superClass = testClass.getSuperclass();
        if (superClass != null) {
            m_superClassName = new Extends(superClass.getName());
        }
        // getInterfaces lists only the interfaces this class names directly, not those it
        // inherits.
        Class[] interFaces = testClass.getInterfaces();
        for (int i = 0; i < interFaces.length; i++) {
            m_interfaces.add(new ClassName(interFaces[i].getName()));
        }
        Constructor[] dConstructors = testClass.getDeclaredConstructors();
        for (int i = 0; i < dConstructors.length; i++) {
            m_constructors.add(new MethodInfo(dConstructors[i]));
        }
        Constructor[] constructors = testClass.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            m_constructors.add(new MethodInfo(constructors[i]));
        }
        Field[] dFields = testClass.getDeclaredFields();
        for (int i = 0; i < dFields.length; i++) {
            m_fields.add(new FieldInfo(dFields[i]));
        }
        Field[] fields = testClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            m_fields.add(new FieldInfo(fields[i]));
        }
        Method[] dMethods = testClass.getDeclaredMethods();
        for (int i = 0; i < dMethods.length; i++) {
            m_methods.add(new MethodInfo(dMethods[i]));
        }
        Method[] methods = testClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            m_methods.add(new MethodInfo(methods[i]));
        }
    }

    /**
     * A placeholder carrying only a name and no CommonFile, so ClassArrayList's copy treats it as
     * copied without doing anything. RootClassArrayList.find returns one of these for a class
     * absent from its list.
     */
    public ClassFile(ClassArrayList list, String className) {
        m_masterList = list;
        m_className = className;
    }

    /**
     * Replaced in read by the four bytes actually read, before they are checked.
     */
    private byte[] magic = {
        (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe};
    private URL m_classFile;
    private CommonFile m_commonFileClass = null;

    public CommonFile getClassFile() {
        return m_commonFileClass;
    }

    private String m_className;
    private Extends m_superClassName;
    private InterfaceArrayList m_interfaces = new InterfaceArrayList();
    private FieldArrayList m_fields = new FieldArrayList();
    private MethodArrayList m_methods = new MethodArrayList();
    private ConstructorArrayList m_constructors = new ConstructorArrayList();
    private InnerClass m_innerClass = null;
    private DependencyArrayList m_dependencies = new DependencyArrayList();
    private GenericConstant[] constant_pool;

    /**
     * Valid only during read, because the pool is null before read and is dropped at its end.
     */
    public GenericConstant getConstantPool(int index) {
        return constant_pool[index];
    }

    public String getClassName() {
        return m_className;
    }

    public Extends getSuper() {
        return m_superClassName;
    }

    public InterfaceArrayList getInterfaces() {
        return m_interfaces;
    }

    public FieldArrayList getFields() {
        return m_fields;
    }

    public MethodArrayList getMethods() {
        return m_methods;
    }

    public ConstructorArrayList getConstructors() {
        return m_constructors;
    }

    public DependencyArrayList getDependencies() {
        return m_dependencies;
    }

    public InnerClass getInnerClass() {
        return m_innerClass;
    }

    public String toString() {
        return getClassName();
    }

    public void read(InputStream in_stream) throws ClassFileException,
        IOException {
        DataInputStream in = new DataInputStream(in_stream);
        magic = new byte[4];
        for (int i = 0; i < 4; i++) {
            magic[i] = in.readByte();
        }
        if (magic[0] != (byte) 0xca || magic[1] != (byte) 0xfe ||
            magic[2] != (byte) 0xba || magic[3] != (byte) 0xbe) {
            throw new ClassFileException(
                "bad magic number.  magic number is " + magic[0] + magic[1] +
                magic[2] + magic[3]);
        }

        in.readShort(); // minor_version
        in.readShort(); // major_version
        // The count is one more than the number of entries; index 0 is never filled and numbering
        // starts at 1.
        int constant_pool_count = in.readUnsignedShort();

        constant_pool = new GenericConstant[constant_pool_count];

        for (int i = 1; i < constant_pool_count; i++) {
            GenericConstant new_constant =
                GenericConstant.readConstant(in);

            constant_pool[i] = new_constant;
            byte tag = new_constant.tag();

            // long (5) and double (6) constants occupy two pool slots
            if (tag == 5 || tag == 6) {
                // Skipping an index leaves the second slot null, so a long at index 3 puts the
                // next constant at index 5.
                i++;
            }
        }
        m_accessFlags = in.readShort();
        m_className = getClassName(in.readUnsignedShort());
        // For java.lang.Object the super index is 0, whose slot is never filled, so getClassName
        // returns null and the Extends holds null.
        m_superClassName = new Extends(getClassName(in.readUnsignedShort()));
        short interfaceCount = in.readShort();
        for (int i = 0; i < interfaceCount; i++) {
            m_interfaces.add(new ClassName(getClassName(in.readUnsignedShort()
                                                        )));
        }
        short fields_count = in.readShort();
        for (int i = 0; i < fields_count; i++) {
            FieldOrMethodInfo fmi = new FieldInfo(this);
            // Members are read from the raw stream rather than from in; the position stays in step
            // because DataInputStream adds no buffering of its own.
            fmi.read(in_stream);
            m_fields.add(fmi);
        }

        short methods_count = in.readShort();
        for (int i = 0; i < methods_count; i++) {
            FieldOrMethodInfo fmi = new MethodInfo(this);
            fmi.read(in_stream);
            // Only the <init> name marks a constructor; <clinit> and every other method go to
            // m_methods.
            if (fmi.getName().equals("<init>")) {
                m_constructors.add(fmi);
            }
            else {
                m_methods.add(fmi);
            }
        }

        short attributes_count = in.readShort();
        for (int i = 0; i < attributes_count; i++) {
            Attribute a = Attribute.read(this, in_stream);
            // Only InnerClasses is kept, as the names of its classes. If several appear, the last
            // one wins.
            if (a instanceof InnerClassesAttribute) {
                int[] classes = ((InnerClassesAttribute) a).classes();
                String names = "";
                // Every fourth int, starting at 0, is resolved as a class constant, and the names
                // are joined with commas, giving for example "a.B$C, a.B$D".
                for (int j = 0; j < classes.length; j += 4) {
                    names += (j == 0 ? "" : ", ") + getClassName(classes[j]);
                }
                m_innerClass = new InnerClass(names);
            }
        }
        // Closes the stream that was passed in, which for the URL constructor is the buffered
        // stream over the connection.
        in_stream.close();

        // run back through the constant pool and collect every referenced class
        // other than this one as a dependency.
        for (int i = 0; i < constant_pool.length; i++) {
            if (constant_pool[i] instanceof ConstantClass) {
                String dependency = getClassName(i);
                // Only the class's own name is excluded; every other class constant, array types
                // included, becomes a ClassName dependency.
                if (!dependency.equals(getClassName())) {
                    m_dependencies.add(new ClassName(dependency));
                }
            }

        }
        constant_pool = null; // return the memory.
    }

    /**
     * Resolves a ConstantClass through its name_index to a UTF-8 name with slashes turned into
     * dots, so java/lang/String becomes java.lang.String; any other kind of slot, or an empty one,
     * yields null.
     */
    public String getClassName(int index) {

        GenericConstant tmp = constant_pool[index];
        if (tmp instanceof ConstantClass) {
            ConstantClass cs = (ConstantClass) tmp;
            return ((ConstantUtf8) constant_pool[cs.name_index()]).value.
                replace('/', '.');
        }
        else {
            // not a class constant
            return null;
        }
    }

    /**
     * Unlike getClassName(int), this expects the slot itself to be a UTF-8 constant and throws a
     * ClassCastException otherwise.
     */
    public String getName(int n) {
        return ((ConstantUtf8) constant_pool[n]).value.replace
            ('/', '.');
    }

    /**
     * Returns null for an index past the end or for a slot that is not UTF-8, and leaves slashes
     * unchanged.
     */
    public String utf8(int ptr) {
        if (ptr >= constant_pool.length) {
            return null;
        }
        GenericConstant tmp = constant_pool[ptr];
        if (tmp instanceof ConstantUtf8) {
            return ((ConstantUtf8) tmp).value;
        }
        return null;
    }

    /**
     * A linear scan that gives the first matching UTF-8 slot, or -1 when none matches.
     */
    public int lookupConstantString(String value) {
        for (int i = 1; i < constant_pool.length; i++) {
            GenericConstant tmp = constant_pool[i];
            if (tmp instanceof ConstantUtf8) {
                if ( ( (ConstantUtf8) tmp).value.equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean inheritsClass(String fullClassName) {
        return false;
    }

    /**
     * Equality goes through RegExpManager.isMatch with the other object's string form and this
     * class name, so a String can be compared as well as a ClassFile.
     */
    public boolean equals(Object o) {
        return RegExpManager.isMatch(o.toString(), this.getClassName());
    }

    /**
     * Compares the class name with the argument's toString, which lets RootClassArrayList.find
     * binary-search its sorted list with a plain class-name String.
     */
    public int compareTo(Object obj) {
        return this.getClassName().compareTo(obj.toString());
    }

    public static void main(String[] args) {
    }

    /**
     * ClassUtils.getDependsForCopy builds the list to copy from the master list, and
     * ClassArrayList.copyTo then stops at the first class that fails.
     */
    public boolean copyTo(CommonDir copyDir) {
        return ClassUtils.getDependsForCopy(m_masterList, this).copyTo(copyDir);
    }

    public boolean rename(String newName) {
        return false;
    }

    /**
     * Performs the same copy as copyTo; nothing here removes the source.
     */
    public boolean moveTo(CommonDir newParent) {
        return ClassUtils.getDependsForCopy(m_masterList, this).copyTo(newParent);
    }

    public boolean delete() {
        return false;
    }
}
