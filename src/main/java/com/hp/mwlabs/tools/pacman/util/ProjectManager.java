package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages the radpak-project-options XML data file
 */
public class ProjectManager {

    // Note: This is only used for debugging; it does not affect production use of this code
    public static void main(String args[]) {
        // Debug driver. It reads and then saves a fixed file under c:/Test Data, replacing its
        // content.
        try {

            // Registers the handler package so that new URL accepts the custom schemes such as
            // classpath used by this class.
            System.setProperty("java.protocol.handler.pkgs","com.hp.mwlabs.common.net");
            // create sample data and do some tests
            ProjectManager TheProjectManager = new ProjectManager();
            URL TestFileURL = new URL("file:///c:/Test Data/radpak-project-options.xml");
            org.w3c.dom.Document TestFile;

            // make sure the file exists and create a blank one if need
            TestFile = TheProjectManager.GetProjectFile(TestFileURL);

            // fetch a few parameters
            String gencode = TheProjectManager.GetGenerationParam(TestFile,"codebase");
            System.out.println("Value for codebase is " + gencode);
            TheProjectManager.SetGenerationParam(TestFile, "clientjar","Employee_out.jar");

            String classdir = TheProjectManager.GetProjectPropParam(TestFile,"classes-location");
            System.out.println("Value for classes-location is " + classdir);
            TheProjectManager.SetProjectPropParam(TestFile, "sourcecode-location","tfap:///c:/Test Data/src");

            // set classpaths
            TheProjectManager.AddPathElement(TestFile,"C:\\Test Data\\classes");
            TheProjectManager.AddPathElement(TestFile,"C:\\Test Data");
            String classpath = TheProjectManager.GetClassPath(TestFile);
            System.out.println("ClassPath is " + classpath);
            TheProjectManager.DeletePathElement(TestFile,"C:\\Test Data") ;

            // check the data
            String clientgen = TheProjectManager.GetGenerationParam(TestFile,"clientjar");
            System.out.println("Value for clientjar is " + clientgen);
            String srcloc = TheProjectManager.GetProjectPropParam(TestFile,"sourcecode-location");
            System.out.println("Value for sourcecode-location is " + srcloc);

            // Save the test file
            DOMManager.saveDocument(TestFile,TestFileURL,false);

            // replace the path and test
            TheProjectManager. SetClassPath(TestFile,"C:\\Test Data\\classes;C:\\Java\\Bin;C:\\Classes");
            classpath = TheProjectManager.GetClassPath(TestFile);
            System.out.println("ClassPath is " + classpath);

        }
        catch (Exception edd) {
            System.out.println("Error with Project Manager exception is " + edd);
            edd.printStackTrace();
        }
    }



    /* Returns the project file Document
   If the file cannot be read, a default project file is created and returned
    */
    public Document GetProjectFile( URL PathToProjectFile ) {
        // Any failure to open or parse falls back to building a default file from the template and
        // parsing it again. Returns null only if that also fails.
        try {
            // Make sure the project file exists
            PathToProjectFile.openConnection();
            return DOMManager.getDocument(PathToProjectFile) ;
        }
        catch (Exception e1) {
            // Create a new empty project file
            try {
                System.out.println("Creating default project file");
                // CreateDefaultProjectFile catches its own exceptions, so a failed creation only
                // shows up in the reparse below.
                CreateDefaultProjectFile(PathToProjectFile);
                return DOMManager.getDocument(PathToProjectFile) ;
            }
            catch (Exception e) {
                System.out.println("Unable to create empty project file exception is " + e);
                e.printStackTrace();
                return null;
            }
        }
    }



    private void CreateDefaultProjectFile(URL path) {
        try {
            //copy file from the templates directory
            String newFilePath = TFAPUtils.GetURLPath(path);
            System.out.println("Project URL is " + path.toString());
            System.out.println("Project URL path is  " + newFilePath);
            // The path must contain "META-INF". The root is everything before the character that
            // precedes it, e.g. "/p/META-INF/radpak-project-options.xml" gives "/p". Without it,
            // pos is -1, substring throws, and the catch below handles it.
            int pos = newFilePath.lastIndexOf("META-INF");
            System.out.println("Index is " + pos);

            String rootPath = newFilePath.substring(0,pos-1);
            URL templateFile = new URL("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/blank_radpak-project-options.xml");

            URL tfapdir  = TFAPUtils.CreateTFAPURL(rootPath);
            System.out.println("common dir = " + tfapdir);
            CommonDir cd = (CommonDir)tfapdir.getContent();
            System.out.println("common cd = " + cd);


            CommonDir metainf = cd.newDirectory("META-INF");
            CommonFile newfile =  metainf.newFile("radpak-project-options.xml");
            System.out.println("made new file:" +  newfile.getSize() + " " + newfile.getFullPath());
            // The stream is opened only to print its size and is closed at once.
            InputStream is = newfile.getInputStream();
            System.out.println("stream has:" +  is.available());
            is.close();

            // Copies the template's content to the project path itself. This call passes true as
            // the third argument; main passes false.
            DOMManager.saveDocument(DOMManager.getDocument(templateFile),path,true);
            DOMManager.getDocument(path);
        }
        catch (Exception e) {
            System.out.println("Error creating default project file Exception is " + e);
            e.printStackTrace();
        }
    }


    // find the classpath node in the Project File
    private Node GetClassPathNode( Document ProjectFile ) {
        try {
            // Only the first match is used. A failed XPath returns null, the same as a missing
            // node.
            NodeList tmp = DOMManager.applyXPath(ProjectFile, "/radpak-project-options/project-properties/classpath");
            if (tmp.getLength() > 0)
                return tmp.item(0);
            else
                return null;
        }
        catch (Exception e) {
            System.out.println("Error getting classpath node Exception is " + e);
            return null;
        }
    }


    // create the classpath node in the Project File
    private Node CreateClassPathNode(Document ProjectFile) {
        // Also creates project-properties if it is missing. It always appends a new empty
        // classpath, so callers check GetClassPathNode first.
        Node props = GetProjectPropNode(ProjectFile);
        if (props == null) {
            props = CreateProjectPropNode(ProjectFile);
        }
        org.w3c.dom.Element elmClasspath = ProjectFile.createElement("classpath");
        props.appendChild(elmClasspath);
        return elmClasspath;
    }


    // gets the generation node for the project file
    private Node GetGenerationNode(Document ProjectFile) {
        try {
            NodeList tmp = DOMManager.applyXPath(ProjectFile,"/radpak-project-options/generation");
            if (tmp.getLength() > 0)
                return tmp.item(0);
            else
                return null;
        }
        catch (Exception e) {
            System.out.println("Error getting generation node Exception is " + e);
            return null;
        }
    }


    // create the generation node for the project file
    private Node CreateGenerationNode(Document ProjectFile) {
        // Appends to the document element whatever its name is. The lookups expect the root
        // radpak-project-options, so under another root the new node is not found again.
        Node doc = ProjectFile.getDocumentElement();
        org.w3c.dom.Element elmGenerate = ProjectFile.createElement("generation");
        doc.appendChild(elmGenerate);
        return elmGenerate;
    }


    // get the project properties node from the project file
    private Node GetProjectPropNode(Document ProjectFile) {
        try {
            NodeList tmp = DOMManager.applyXPath(ProjectFile, "/radpak-project-options/project-properties");
            if (tmp.getLength() > 0)
                return tmp.item(0);
            else
                return null;
        }
        catch (Exception e) {
            System.out.println("Error getting project properties node Exception is " + e);
            return null;
        }
    }


    // create the project properties node in the project file
    private Node CreateProjectPropNode(Document ProjectFile) {
        Node doc = ProjectFile.getDocumentElement();
        org.w3c.dom.Element elmGenerate = ProjectFile.createElement("project-properties");
        doc.appendChild(elmGenerate);
        return elmGenerate;
    }

    // gets a parameter in the generation node
    public String GetGenerationParam( Document Project, String ParamName ) {
        // ParamName is evaluated as an XPath relative to the generation node. A missing node or
        // parameter gives "", and so does an element with no text child, because the exception is
        // caught before paramValue is assigned.
        String paramValue = "";
        try {
            Node nodeGeneration = GetGenerationNode(Project);
            if (nodeGeneration == null) {
                return("");
            }
            NodeList children = DOMManager.applyContextXPath(nodeGeneration,ParamName);
            if (children.getLength() > 0)
                paramValue = children.item(0).getFirstChild().getNodeValue();
        }
        catch (Exception edd) {
            System.out.println("Error getting " + ParamName + ".  Exception is " + edd);
        }
        return(paramValue);
    }

    // sets a parameter in the generation node
    public void SetGenerationParam( Document Project, String ParamName, String ParamValue ) {

        // Creates generation if it is missing. A blank or whitespace-only value removes the
        // existing element and never creates one. Any other value is stored untrimmed. Only the
        // first matching element is changed.
        try {
            Node nodeGeneration = GetGenerationNode(Project);
            if (nodeGeneration == null) {
                nodeGeneration = CreateGenerationNode(Project);
            }
            // get the param if it exists
            NodeList children = DOMManager.applyContextXPath(nodeGeneration,ParamName);
            if (children.getLength() > 0) {
                Node paramNode = children.item(0);
                if (ParamValue.trim().length() == 0)
                {
                    // new parameter value contained no text. delete this node
                    paramNode.getParentNode().removeChild(paramNode);
                } else {
                    // has a value
                    if (paramNode.getFirstChild() == null)
                    {
                        // An empty element gets a new text child; otherwise its first child's
                        // value is replaced.
                        paramNode.appendChild(Project.createTextNode(ParamValue));
                    } else
                    {
                        paramNode.getFirstChild().setNodeValue(ParamValue);
                    }
                }
            }     else {
                if (ParamValue.trim().length() != 0) {
                    // not a node that exists and a valuable name/value pair
                    // add the new node with its text value
                    org.w3c.dom.Element node = Project.createElement(ParamName);
                    node.appendChild(Project.createTextNode(ParamValue));
                    nodeGeneration.appendChild(node);
                }
            }
        }
        catch ( Exception edd) {
            System.out.println("Error setting " + ParamName + ".  Exception is " + edd);
            edd.printStackTrace();
        }
    }

    // gets a parameter in the project properties node
    public String GetProjectPropParam( Document Project, String ParamName ) {
        // Same rules as GetGenerationParam, but under project-properties.
        String paramValue = "";
        try {
            Node nodeProject = GetProjectPropNode(Project);
            if (nodeProject == null) {
                return("");
            }
            NodeList children = DOMManager.applyContextXPath(nodeProject,ParamName);
            if (children.getLength() > 0)
                paramValue = children.item(0).getFirstChild().getNodeValue();

        }
        catch (Exception edd) {
            System.out.println("Error getting " + ParamName + ".  Exception is " + edd);
        }
        return(paramValue);
    }

    // sets a parameter in the project properties node
    public void SetProjectPropParam( Document Project, String ParamName, String ParamValue ) {
        // Same rules as SetGenerationParam, but under project-properties, which is created if
        // missing.
        try {
            Node nodeProject = GetProjectPropNode(Project);
            if (nodeProject == null) {
                nodeProject = CreateProjectPropNode(Project);
            }
            // get the param if it exists
            NodeList children = DOMManager.applyContextXPath(nodeProject,ParamName);
            if (children.getLength() > 0) {
                Node paramNode = children.item(0);
                if (ParamValue.trim().length() == 0)
                {
                    // new parameter value contained no text. delete this node
                    paramNode.getParentNode().removeChild(paramNode);
                } else {
                    // has a value
                    if (paramNode.getFirstChild() == null)
                    {
                        paramNode.appendChild(Project.createTextNode(ParamValue));
                    } else
                    {
                        paramNode.getFirstChild().setNodeValue(ParamValue);
                    }
                }
            } else {
                if (ParamValue.trim().length() > 0) {
                    // not a node that exists and a valuable name/value pair
                    // add the new node with its text value
                    org.w3c.dom.Element node = Project.createElement(ParamName);
                    node.appendChild(Project.createTextNode(ParamValue));
                    nodeProject.appendChild(node);
                }
            }
        }
        catch ( Exception edd) {
            System.out.println("Error setting " + ParamName + ".  Exception is " + edd);
            edd.printStackTrace();
        }
    }

    /* Retrieves the list of pathelement nodes  */
    public NodeList GetPathElementList(Document ProjectFile) {
        // get the classpath node
        Node ClassPathNode = GetClassPathNode(ProjectFile);
        // A read can modify the document: a missing classpath node is created here. Returns null
        // only if the XPath fails.
        if (ClassPathNode == null) {
            // This document does not have a classpath node
            ClassPathNode = CreateClassPathNode(ProjectFile);
        }
        // get all of the pathelement nodes in the Classpath node
        try {
            NodeList paths =  DOMManager.applyContextXPath(ClassPathNode,"pathelement");
            return paths;
        }
        catch (Exception edd) {
            System.out.println("Error getting path element list Exception is " + edd);
            edd.printStackTrace();
            return null;
        }
    }


    /*
    Appends a new path element to the list of path elements
    */
    public void AddPathElement(Document ProjectFile, String Path ) {
        // get the classpath node
        Node ClassPathNode = GetClassPathNode(ProjectFile);
        if (ClassPathNode == null) {
            ClassPathNode = CreateClassPathNode(ProjectFile);
        }
        // create and add the new element
        org.w3c.dom.Element newPathElement = ProjectFile.createElement("pathelement");
        newPathElement.appendChild(ProjectFile.createTextNode(Path));
        // Duplicates are allowed. New entries go at the end, and GetClassPath keeps this order.
        ClassPathNode.appendChild(newPathElement);
    }


    /*
    Deletes an existing path
    */
    public void DeletePathElement(Document ProjectFile, String Path ) {
        // get the node
        Node ClassPathNode = GetClassPathNode(ProjectFile) ;
        // remove all instances of this path
        NodeList pathlist = GetPathElementList( ProjectFile) ;
        // Exact, case-sensitive match. Every element equal to Path is targeted, not just the
        // first.
        for (int i = 0; i < pathlist.getLength(); i++) {
            Node pe = pathlist.item(i);
            if (pe.getFirstChild().getNodeValue().compareTo(Path) == 0) {
                // yank it out of the DOM tree
                ClassPathNode.removeChild(pe);
            }
        }
    }

    /**
    * returns one string of all of the pathelement node's values concatenated together with the path separator between them*/
    public String GetClassPath(Document ProjectFile) {
        // get all of the pathelement nodes in the Classpath node
        NodeList paths = GetPathElementList(ProjectFile);
        // build the return string
        String classpath = "";
        // Joins the values in document order, e.g. "a" and "b" give "a;b" on Windows and "a:b"
        // elsewhere. No elements gives "".
        if (paths.getLength() > 0){
            classpath = paths.item(0).getFirstChild().getNodeValue();
        }
        for (int i=1; i< paths.getLength(); i++) {
            String path = paths.item(i).getFirstChild().getNodeValue();
            classpath += File.pathSeparator + path;
        }
        return(classpath);
    }


    /*
Set the classpath.  Replaces any existing classpath.  Value is a set of path elements separated by the path separator
    */
    public void SetClassPath(Document ProjectFile, String Value ) {
        // Remove the existing path classpath node
        Node ProjectPropNode = GetProjectPropNode (ProjectFile);
        // When both project-properties and classpath exist, removing the whole classpath node
        // drops all old elements; AddPathElement then creates a new classpath.
        Node ClassPathNode = GetClassPathNode(ProjectFile);
        if (ProjectPropNode != null && ClassPathNode != null)
            ProjectPropNode.removeChild(ClassPathNode);
        // add the path elements
        if (Value.trim().length() != 0) {
            int start = 0;
            int end = Value.indexOf(File.pathSeparator) ;
            // Splits on File.pathSeparator and adds each piece untrimmed, e.g. "a;b;c" with ";"
            // adds "a", "b", "c". The last piece is added after the loop.
            while (end >= 0) {
                String path = Value.substring(start,end);
                AddPathElement(ProjectFile, path);
                start = end + 1;
                end = Value.indexOf(File.pathSeparator,start);
            }
            // append the last value
            String path = Value.substring(start,Value.length());
            AddPathElement(ProjectFile, path);
        }
    }



}
