/*
 * Shows an ejb-jar descriptor's DOM nodes in a JTree and lets beans be dragged, dropped, pasted
 * and deleted. An inner DNDHandler registers the tree as both drag source and drop target. A copy
 * drag carries the selected bean plus the tree's document URL, and a move drag carries the bare
 * node. Dropping or pasting a bean imports it into the document at m_docURL, after its class files
 * are copied into that document's EJB root directory. Dropping a node onto a session or entity
 * bean adds an ejb-ref to that bean instead. m_docURL must be set before any copy, through the
 * model constructor or SetDocURL.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.dnd.DnD;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableBean;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableBeanData;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableDomNode;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BeanDNDTree extends JTree {

    /**
     * Set only by the TreeModel constructor, so it stays null when the no-argument constructor is
     * used.
     */
    BeanTreeModel m_treeModel;

    /**
     * Target descriptor: CopyBean parses it to insert beans, CopyClassesToJar derives the EJB root
     * directory from it, and copy drags attach it to the transferable.
     */
    URL m_docURL;

    /**
     * Created in each constructor before the drop target and drag source are registered, so every
     * tree instance gets its own handler.
     */
    DNDHandler dndHandler;


    /**
     * Leaves m_treeModel and m_docURL null; SetDocURL has to be called before beans are copied in.
     */
    public BeanDNDTree() {
    	super();
		// Hook in the drag'n'drop stuffuration
		dndHandler = new DNDHandler();
		dndHandler.CreateDropTarget(this);
		dndHandler.CreateDragSource(this);
        setAutoscrolls(true);
    	
    }

    public BeanDNDTree(TreeModel model) {
    	super(model);

        // The model must be a BeanTreeModel, or this cast throws ClassCastException during
        // construction.
        m_treeModel = (BeanTreeModel)model;
    	// Hook in the drag'n'drop stuffuration
    	dndHandler = new DNDHandler();
    	dndHandler.CreateDropTarget(this);
    	dndHandler.CreateDragSource(this);
        setAutoscrolls(true);

        m_docURL = m_treeModel.GetDocURL();
    }

    /**
     * The listener only logs which button was pressed or released; it changes no selection or
     * state.
     */
    public void AddMouseListener() {
    	addMouseListener(new MouseAdapter() {
    		// Show that we can track press/pop.
    		public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e))
                    System.out.println("Left mouse button is pressed");
                else if (SwingUtilities.isRightMouseButton(e))
                    System.out.println("Right mouse button is pressed");
    		}

    		public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e))
                    System.out.println("Left mouse button is released");
                else if (SwingUtilities.isRightMouseButton(e))
                    System.out.println("Right mouse button is released");
    		}
    	}
    	);
    }


    public void SetDocURL(URL docURL) {
        this.m_docURL = docURL;
    }

    /**
     * Refreshes the view with updateUI after the DOM has been edited directly; no tree model
     * events are fired.
     */
    public void UpdateTreeModel() {
        updateUI();
    }

    /**
     * Returns null when nothing is selected or the action type is neither copy nor move.
     */
    public Transferable getTransferableBean() {
        return dndHandler.getTransferable();
    }

    /**
     * The type chosen here decides whether a later drag offers a TransferableBean (copy) or a
     * TransferableDomNode (move).
     */
    public void SetActionType(int type) {
        dndHandler.SetActionType(type);
    }

    /**
     * Extracts the data with TransferableBean.DOM_BEAN_FLAVOR and hands it to the handler. Any
     * failure, including a wrong flavor, is caught and only logged.
     */
    public void PasteBean(TransferableBean transBean) {
        TransferableBeanData transData;

        try {
            transData = (TransferableBeanData) transBean.getTransferData(TransferableBean.DOM_BEAN_FLAVOR);
            dndHandler.PasteBean(transData);
        } catch (Exception e) {
            System.out.println(ResourceManager.getString(this, "PasteBean_Err") + " " + e);
            e.printStackTrace();
        }
    }

    /**
     * Adds an ejb-ref for the pasted bean to the selected node. AddEJBRef does nothing silently if
     * the selected node is not a session or entity element.
     */
    public void PasteBeanRef(TransferableBean transBean) {
        Node beanNode;
        TransferableBeanData transData;
        String errMsg;
        JOptionPane errDlg;
        JDialog errDialog;

        try {
            transData = (TransferableBeanData) transBean.getTransferData(TransferableBean.DOM_BEAN_FLAVOR);
            beanNode = transData.data;

            TreePath selPath = getSelectionPath();
            if (selPath == null) {
            	errMsg = ResourceManager.getString(this, "PasteBeanRef_NoBean");
            	errDlg = new JOptionPane(errMsg, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
            	errDialog = errDlg.createDialog(this, ResourceManager.getString(this, "PasteBeanRef_Error"));
                // createDialog builds a modal dialog, so this call blocks until the user dismisses
                // the message.
                errDialog.show();
            	System.out.println(ResourceManager.getString(this, "PasteBeanRef_NoBean"));
            } else {
            	Node node = (Node) selPath.getLastPathComponent();
            	dndHandler.AddEJBRef(beanNode, node);
            }
        } catch (Exception e) {
            System.out.println(ResourceManager.getString(this, "PasteBeanRef_Err") + " " + e);
            e.printStackTrace();
        }
    }

    /**
     * Removes whatever DOM node is selected, not only beans. The node must have a parent, because
     * removeChild is called on getParentNode's result.
     */
    public void DeleteSelectedBean() {
        String errMsg;
        JOptionPane errDlg;
        JDialog errDialog;

    	TreePath selPath = getSelectionPath();
        if (selPath == null) {
        	errMsg = ResourceManager.getString(this, "DeleteSelectedBean_NoBean");
        	errDlg = new JOptionPane(errMsg, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
        	errDialog = errDlg.createDialog(this, ResourceManager.getString(this, "DeleteSelected_Error"));
            errDialog.show();
        	System.out.println(ResourceManager.getString(this, "DeleteSelectedBean_NoBean"));
            return;
        }
        Node node = (Node) selPath.getLastPathComponent();
        Node parentNode = node.getParentNode();
        parentNode.removeChild(node);
    }


    /**
     * Supplies the transferables for drags from this tree and interprets drops onto it, editing
     * the DOM of the outer tree's documents.
     */
    public class DNDHandler extends DnD {
 

        /**
         * These per-instance flavors are only advertised. Transfer data is read with the static
         * flavors of TransferableBean and TransferableDomNode.
         */
        public  final DataFlavor DOM_NODE_FLAVOR = new DataFlavor(Node.class, "DOM Node");

        public final DataFlavor DOM_BEAN_FLAVOR = new DataFlavor(TransferableBeanData.class,"Bean Node");

        DataFlavor flavors[] = {
            DOM_NODE_FLAVOR, DOM_BEAN_FLAVOR, DataFlavor.stringFlavor, DataFlavor.plainTextFlavor
        };
        
    
        public DataFlavor[] getSupportedDataFlavors() {
            return flavors;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        /**
         * Returns null when nothing is selected or the action type is neither ACTION_COPY nor
         * ACTION_MOVE, so nothing is offered for transfer.
         */
        public Transferable getTransferable() {
            TreePath selPath = getSelectionPath();
            if (selPath == null) {
                return null;
            }

            // Get node based on selected path.

            Node node = (Node) selPath.getLastPathComponent();

            // Reads the action type stored by SetActionType on the outer tree.
            int type = super.GetActionType();
    
            // A copy transfers the bean itself, a move a reference to it
            if (type == DnDConstants.ACTION_COPY) {
                return new TransferableBean(node, m_docURL);
            } else if (type == DnDConstants.ACTION_MOVE) {
                return new TransferableDomNode(node);
            }

            return null;
        }
    
        /**
         * Targets the row closest to the drop point. A bean-flavored drop copies the bean into the
         * document and ignores the target row. A node-flavored drop adds an ejb-ref to the target
         * row's node. Any other flavor is rejected.
         */
        public void handleDrop(Transferable data,DropTargetDropEvent event)
        {
            Node ejbRefBean;
            Node ejbBean;

            Point point= event.getLocation();
    
	    // Because the closest path is used, a drop below the last row still targets that last row.
	    // The path is null only when no row exists.
	    TreePath path=getClosestPathForLocation(point.x,point.y);
	    
	    if(path==null) {
		System.err.println(ResourceManager.getString(this, "handleDrop_Rej"));
		event.rejectDrop();
		return;
	    }

	    // Ok, get the dropped object and try to figure out what it is.
	    Transferable tr=event.getTransferable();
	    
	    try {

	    	if (tr.isDataFlavorSupported(TransferableBean.DOM_BEAN_FLAVOR)) {
                PasteBean((TransferableBeanData)tr.getTransferData(TransferableBean.DOM_BEAN_FLAVOR));
            } else if (tr.isDataFlavorSupported(TransferableDomNode.DOM_NODE_FLAVOR)){
                ejbRefBean = (Node) tr.getTransferData(TransferableDomNode.DOM_NODE_FLAVOR);
                ejbBean = (Node) path.getLastPathComponent();

                // Only the dragged node is checked here; AddEJBRef checks that the target is a
                // session or entity element.
                if (NodeIsEJBRef(ejbRefBean))
                    AddEJBRef(ejbRefBean, ejbBean);
            } else {
				System.err.println(ResourceManager.getString(this, "handleDrop_Rej"));
				event.rejectDrop();
				return;
            }
        } catch(IOException exception) {
			exception.printStackTrace();
			event.rejectDrop();
		} catch(UnsupportedFlavorException ufException ) {
			ufException.printStackTrace();
			event.rejectDrop();
		}

        }

        /**
         * The URL inside the data is the source descriptor, used only to locate the class files.
         * Without it, nothing is copied.
         */
        public void PasteBean(TransferableBeanData data) {
            Node bean;
            URL docURL;

            bean = data.data;
            docURL = data.docURL;

            if (!NodeIsEJBRef(bean))
                return;

            if (docURL != null)
                CopyBean(bean, docURL);

        }

        public void dropFailed(DragSourceDropEvent evt) {}
        public void dropSuccess(DragSourceDropEvent evt) {}

        /**
         * Uses exact, case-sensitive name matches. For example, "session" returns true, while
         * "Session" or "message-driven" return false.
         */
        public boolean NodeIsEJBRef(Node beanNode) {
            if ((beanNode.getNodeName().compareTo("session") != 0) && (beanNode.getNodeName().compareTo("entity") != 0))
                return false;
            else
                return true;
        }

        /**
         * Appends to the target bean an ejb-ref whose children are, in order: an empty
         * description, ejb-ref-name, ejb-ref-type, home, remote and ejb-link, with values taken
         * from the referenced bean.
         */
        public void AddEJBRef(Node beanRef, Node bean) {
            Node ejbRef;
            Node descript, refNameNode, homeNode, remoteNode, refTypeNode, ejblinkNode;
            Document doc;

            if ((bean.getNodeName().compareTo("session") != 0) && (bean.getNodeName().compareTo("entity") != 0))
	            return;

            doc = bean.getOwnerDocument();

            // create ejb-ref nodes
            ejbRef = doc.createElement("ejb-ref");
            // The ejb-ref is attached first and filled afterwards, so the children are added to a
            // node that is already in the document.
            bean.appendChild(ejbRef);

            descript = doc.createElement("description");
            ejbRef.appendChild(descript);

            refNameNode = doc.createElement("ejb-ref-name");
            // ejb-ref-name and ejb-link both repeat the referenced bean's ejb-name text.
            refNameNode.appendChild(doc.createTextNode(DOMManager.GetNodeTextValue(beanRef, "ejb-name")));
            ejbRef.appendChild(refNameNode);

            refTypeNode = doc.createElement("ejb-ref-type");
            ejbRef.appendChild(refTypeNode);
            // The type is the source element name as the descriptor spells it: "Session" or "Entity".
            String refType = beanRef.getNodeName();
            // For example, "entity" becomes "E" + "ntity" = "Entity".
            refTypeNode.appendChild(doc.createTextNode(refType.substring(0, 1).toUpperCase() + refType.substring(1)));

            homeNode = doc.createElement("home");
            homeNode.appendChild(doc.createTextNode(DOMManager.GetNodeTextValue(beanRef, "home")));
            ejbRef.appendChild(homeNode);

            remoteNode = doc.createElement("remote");
            remoteNode.appendChild(doc.createTextNode(DOMManager.GetNodeTextValue(beanRef, "remote")));
            ejbRef.appendChild(remoteNode);

            ejblinkNode = doc.createElement("ejb-link");
            ejblinkNode.appendChild(doc.createTextNode(DOMManager.GetNodeTextValue(beanRef, "ejb-name")));
            ejbRef.appendChild(ejblinkNode);

            // Refreshes the view, because the DOM was changed without model events.
            UpdateTreeModel();

        }

        /**
         * Deep-imports the bean into the document parsed from m_docURL. The imported bean is
         * appended under the first /ejb-jar/enterprise-beans element, which is created when
         * missing. It is appended only if its classes were copied successfully, and all exceptions
         * are logged.
         */
        public void CopyBean(Node bean, URL docURL) {
            Node importNode, enterpriseNode;
            Node ejbJarNode;
            NodeList enterpriseNodes;
            Document jarDoc;

            try {

                if ((bean.getNodeName().compareTo("session") == 0) || (bean.getNodeName().compareTo("entity") == 0)) {

                jarDoc = DOMManager.getDocument(m_docURL);

                // make sure node isn't already there...then copy.
                if (NodeDoesntExists(bean, jarDoc)) {
	
		            // importNode is required because the bean belongs to another Document;
		            // appending a foreign node directly would throw a WRONG_DOCUMENT_ERR
		            // DOMException.
		            importNode = jarDoc.importNode(bean, true);
		
		            enterpriseNodes = DOMManager.applyXPath(jarDoc, "/ejb-jar/enterprise-beans");
		            if (enterpriseNodes.getLength() > 0) {
		    			enterpriseNode = enterpriseNodes.item(0);
                            // Copy the associated class files into the same JAR file.
                            if (CopyClassesToJar(importNode, docURL))
				            enterpriseNode.appendChild(importNode);
		            } else {
		                ejbJarNode = jarDoc.getDocumentElement();
		                enterpriseNode = jarDoc.createElement("enterprise-beans");
		                // The new enterprise-beans element is attached before the class copy, so
		                // it stays in the document, empty, even when CopyClassesToJar returns
		                // false.
		                ejbJarNode.appendChild(enterpriseNode);
		                // Copy the associated class files into the same JAR file.
		                if (CopyClassesToJar(importNode, docURL))
				        enterpriseNode.appendChild(importNode);
		            }
                }
                }

    			// Runs whether or not anything was added, including when the bean already existed.
    			UpdateTreeModel();

			} catch (Exception e) {
			    System.out.println(ResourceManager.getString(this, "CopyBean_Err") + " " + e);
			    e.printStackTrace();
			}
        }

        /**
         * Treats two beans as the same when their ejb-class texts are equal. A missing text counts
         * as "", so a bean without an ejb-class matches an empty ejb-class element. If an
         * exception occurs, it is logged and the method returns true.
         */
        private boolean NodeDoesntExists(Node oldNode, Document newDoc) {
            try {

                // The class name identifies the bean.
                String className = DOMManager.GetNodeTextValue(oldNode, "ejb-class");

                // Check to see if node exists already
                NodeList classNames = newDoc.getElementsByTagName("ejb-class");

                // Only each element's first child is compared, so surrounding whitespace or split
                // text nodes prevent a match.
                for (int i = 0; i < classNames.getLength(); ++i) {
                    Node text = classNames.item(i).getFirstChild();
                    String value = (text == null || text.getNodeValue() == null) ? "" : text.getNodeValue();
                    if (value.compareTo(className == null ? "" : className) == 0)
                        return false;
                }

            } catch (Exception e) {
                System.out.println(ResourceManager.getString(this, "NodeDoesntExists_Err") + " " + e);
                e.printStackTrace();
            }

            return true;

        }

        /**
         * Trims the source URL at "META-INF", so ".../app/META-INF/ejb-jar.xml" becomes
         * ".../app/". That base is searched for classes, and the bean's class, home, remote and
         * primary key classes are copied into the target's EJB root directory. Returns false if
         * there is no META-INF, no root directory, or any exception occurs.
         */
        public boolean CopyClassesToJar(Node ejbBeanNode, URL oldJarURL) {
            String ejbClass, ejbHome, ejbRemote, ejbPrimKey;
            Object classRef;
            Maneuverable maneuverable;
            EJBClassBrowser m_finder;  // Worker thread
            RootClassArrayList classList;
            URL jarURL, ejbBaseURL;
            CommonDir ejbBaseDir;
            String tempStr;
            int endPos;

            try {

                // Copy class, home, remote and primary key class(if needed) from
                // old jar to new jar.

                // Parse the node to get the class names.
                ejbClass = DOMManager.GetNodeTextValue(ejbBeanNode, "ejb-class");
                ejbHome = DOMManager.GetNodeTextValue(ejbBeanNode, "home");
                ejbRemote = DOMManager.GetNodeTextValue(ejbBeanNode, "remote");
                ejbPrimKey = DOMManager.GetNodeTextValue(ejbBeanNode, "prim-key-class");

                // Grab the base path of the original ejb-jar.xml file
                endPos = oldJarURL.toExternalForm().indexOf("META-INF");
            if (endPos < 0)
                endPos = oldJarURL.toString().indexOf("META-INF");
            if (endPos < 0)
                return false;

                tempStr = oldJarURL.toString().substring(0, endPos);
                // A base that does not already contain "tfap" (a file: URL) becomes a tfap URL of
                // the same path.
                if (tempStr.indexOf("tfap") < 0)
                    jarURL = TFAPUtils.CreateTFAPURL(TFAPUtils.GetURLPath(new URL(tempStr)));
                else
                    jarURL = new URL(tempStr);

                System.out.println(ResourceManager.getString(this, "CopyClassesToJar_Msg1") + " " + jarURL.toString());

                m_finder = new EJBClassBrowser(jarURL);

                m_finder.startFindThread();

                // Polls every 100 ms on the calling thread, with no time limit, until the search
                // thread reports completion.
                while (!(m_finder.IsSearchComplete()))
                    Thread.sleep(100);

                classList = m_finder.GetClassList();

                // Get the URL of the EJB-INF directory URL of the new jar file where
                // we'll put the class files.

                ejbBaseURL = FileSystem.GetEJBRootDir(m_docURL);

                System.out.println(ResourceManager.getString(this, "CopyClassesToJar_Msg2") + " " + ejbBaseURL);

                // Copy class, home, remote and primary key class(if needed) from
                // old jar to new jar.

                if (ejbBaseURL != null) {
                    // The URL content must be a CommonDir; any other type throws
                    // ClassCastException, which the catch turns into false.
                    ejbBaseDir = (CommonDir)ejbBaseURL.getContent();

                    // Now just take the entry and copy it over.
                    classRef = classList.find(ejbClass);
                    
                    if (classRef instanceof Maneuverable) {
                        maneuverable = (Maneuverable) classRef;
                        maneuverable.copyTo(ejbBaseDir);
                    }

                    classRef = classList.find(ejbHome);
					if (classRef instanceof Maneuverable) {
                    	maneuverable = (Maneuverable) classRef;
                    	maneuverable.copyTo(ejbBaseDir);
                    }
                    
                    classRef = classList.find(ejbRemote);
					if (classRef instanceof Maneuverable) {
                    	maneuverable = (Maneuverable) classRef;
                    	maneuverable.copyTo(ejbBaseDir);
                    }

                    // For a bean with no prim-key-class element, this lookup has nothing to find
                    // and is skipped like any other miss.
                    classRef = classList.find(ejbPrimKey);
					if (classRef instanceof Maneuverable) {
                    	maneuverable = (Maneuverable) classRef;
                    	maneuverable.copyTo(ejbBaseDir);
                    }
                } else {
                    return false;
                }

                // True means the end was reached, not that all four classes were found and copied.
                return true;

            } catch (Exception e) {
                System.out.println(ResourceManager.getString(this, "CopyClassesToJar_Err") + " " + e);
                e.printStackTrace();
                return false;
            }

        }

        
    }

}
