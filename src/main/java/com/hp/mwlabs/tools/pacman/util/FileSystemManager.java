package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.RemoteFileSystem;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Static registry of the browsable file tree: one NormalDir per local root plus one shared remote
 * node. Paths may use either slash kind.
 */
public class FileSystemManager {

	private static RemoteFileSystem m_remoteFileSystem = new RemoteFileSystem();
	private static Vector m_fileRoots;
	private static DefaultMutableTreeNode m_rootNode = null;
	
	public static RemoteFileSystem getRemoteFileSystem() { return m_remoteFileSystem; }

	/**
	 * Constructor for FileSystemManager
	 */
	private FileSystemManager() {
	}

	/**
	 * Gets the fileRoots
	 * @return Returns a Vector
	 */
	public static Vector getRootVector() {
		return m_fileRoots;
	}

	/**
	 * Builds the tree root only once; later calls return the same node, so roots added to
	 * m_fileRoots afterwards never show up in it. Not synchronized.
	 */
	private static void initRootNode() {
		// setup the roots:
		if (m_rootNode == null) {
			DefaultMutableTreeNode root =
				new DefaultMutableTreeNode(
					ResourceManager.getString(FileSystemManager.class, "FileSystem"));
					
			Vector roots = m_fileRoots;
			for (int i = 0; i < roots.size(); i++) {
				root.add((MutableTreeNode) roots.elementAt(i));
			}
			
			m_remoteFileSystem.setParent(root);
			root.add(m_remoteFileSystem);

			m_rootNode = root;
		}
	}

	/**
	 * Gets the roots
	 * @return Returns a DefaultMutableTreeNode
	 */
	public static DefaultMutableTreeNode getRoots() {
		initRootNode();
		
		return m_rootNode;
	}

	/**
	 * Backslashes become '/' and one leading slash is dropped, so a URL file part "/C:/tmp/a.txt"
	 * is looked up as "C:/tmp/a.txt". An empty path returns the whole tree.
	 */
	public static Object lookup(URL u) throws Exception {
		String p = fixSlashes(u.getFile());

		// get rid of leading / (if any):
		if (p.length() > 0 && p.charAt(0) == '/') {
			p = p.substring(1);
		}

		return find(p);
	}

	private static Object find(String p) throws Exception {
		return findFromRoot(p);
	}

	/**
	 * Method findFromRoot. Find the spec'd directory or file, locally or remotely
	 * @param p String
	 * @return Object the found dir or file
	 */
	private static Object findFromRoot(String p) throws Exception {
		if (p == null || p.length() == 0) // specified root, return the roots
			return getRoots();

		// a single "/" root has no name segment left after the leading slash is dropped,
		// so the whole path is tried below it first
		for (int i = 0; i < m_fileRoots.size(); i++) {
			CommonDir cn = (CommonDir) m_fileRoots.elementAt(i);
			if (fixSlashes(cn.getFullPath()).equals("/")) {
				try {
					return findNextDir(cn, p);
				} catch (Exception e) {
					// not found below this root, continue with the other lookups
				}
			}
		}

		// a local root is only matched when a slash follows it,
		// ie "C:/"
		if (nextSlash(p) >= 0) {
			// chop up into root and rest

			// assume a / after the root
			String root = getFolder(p) + "/";

			// The first segment plus "/" is compared with each local root's full path, e.g.
			// "C:/tmp/a.txt" gives "C:/", matching a root "C:\" after fixSlashes. If nothing
			// matches, the path goes to the remote file system.
			for (int i = 0; i < m_fileRoots.size(); i++) {
				CommonDir cn = (CommonDir) m_fileRoots.elementAt(i);
				String name = fixSlashes(cn.getFullPath());
				if (FileSystem.equals(name, root)) {
					// has to be this root
					String rest = chopNextFolder(p);

					// this should not happend
					if (rest.endsWith("/")) {
						// A trailing slash is trimmed, so "C:/tmp/" leaves rest "tmp".
						rest = rest.substring(0, rest.length() - 1);
					}

					return findNextDir(cn, rest);
				}
			}
		}

		// could not be resolved locally, so try remote:
		return m_remoteFileSystem.lookup(p);
	}

	/**
	 * Resolves p relative to node. "" or "/" returns node itself.
	 */
	public static Object findFromRemote(CommonDir node,String p) throws Exception {
		// this is used for remote file systems to find sub dirs.
		String pLocal = fixSlashes(p);

		String realRelPath = pLocal;
		if (realRelPath.length() == 0 || (pLocal.charAt(0) == '/' && pLocal.length() == 1)) {
			return node;
		}

		return findNextDir(node, realRelPath);
	}

	/**
	 * Walks one segment per call. Each directory is explored before its children are read. Throws
	 * "path_invalid" when an inner segment names no subdirectory. Only '/' ends a segment here, so
	 * callers pass fixed slashes.
	 */
	private static Object findNextDir(CommonDir dir, String rpBefore)
		throws Exception {
		// specified a sub dir, try to find it:
		dir.explore(); // explore

		if (dir instanceof NormalDir)
			((NormalDir)dir).newFileCheck();

		String rp = rpBefore;

		if (rp.indexOf('/') < 0) {
			return getLast(dir, rp);
		}

		// get first name:
		String r = getFolder(rp);

		Vector dirs = dir.getSubDirectories();
		for (int i = 0; i < dirs.size(); i++) {
			CommonDir cd = (CommonDir) dirs.elementAt(i);
			String name = cd.getName();
			if (FileSystem.equals(name, r)) {
				// chop off r
				String rest = chopNextFolder(rp);
				return findNextDir(cd, rest);
			}
		}

		throw new Exception(ResourceManager.getString(FileSystemManager.class, "path_invalid"));
	}

	/**
	 * A blank name returns dir itself. Subdirectories are checked before files, so a directory
	 * wins over a file of the same name. Throws "NOT_FOUND" if neither matches.
	 */
	private static Object getLast(CommonDir dir,String name) throws Exception {
		dir.explore(); // explore
		if (name.trim().length() == 0) {
			return dir;
		}

		Vector dirs = dir.getSubDirectories();
		for (int i = 0; i < dirs.size(); i++) {
			CommonDir cd = (CommonDir) dirs.elementAt(i);
			String cName = cd.getName();
			if (FileSystem.equals(cName, name)) {
				cd.explore();
				return cd;
			}
		}

		Vector files = dir.getFiles();
		for (int i = 0; i < files.size(); i++) {
			CommonFile cf = (CommonFile) files.elementAt(i);
			String cName = cf.getName();
			if (FileSystem.equals(cName, name)) {
				return cf;
			}
		}

		throw new Exception(ResourceManager.getString(FileSystemManager.class, "NOT_FOUND"));
	}

	/**
	 * The URL's content handler must return a CommonDir, or the cast throws ClassCastException.
	 */
	public static CommonDir getDirectory(URL u) throws Exception {
		return (CommonDir)u.getContent();
	}

	public static CommonFile getFile(URL u) throws Exception {
		return (CommonFile) u.getContent();
	}

	// PRECONDITION: there is a slash!!!!
	public static String getFolder(String s) {
		// With no slash, nextSlash gives -1 and substring throws StringIndexOutOfBoundsException.
		return s.substring(0, nextSlash(s));
	}

	/**
	 * Index of the earliest '/' or '\', or -1 if neither is present; "a\b/c" gives 1.
	 */
	public static int nextSlash(String s) {
		int nx1 = s.indexOf('/');
		int nx2 = s.indexOf('\\');

		if (nx1 < 0) {
			return nx2;
		}
		else if (nx2 < 0) {
			return nx1;
		}
		else if (nx1 < nx2) {
			return nx1;
		}
		else {
			return nx2;
		}
	}

	/**
	 * Text after the first slash, or "" if there is none: "C:/tmp/x" gives "tmp/x".
	 */
	public static String chopNextFolder(String s) {
		if (nextSlash(s) < 0) {
			return "";
		}

		return s.substring(nextSlash(s) + 1);
	}

	public static String fixSlashes(String s) {
		return s.replace('\\', '/');
	}

	static {
		// Runs once at class load, after m_remoteFileSystem is set, because static initializers
		// run in textual order.
		if (m_fileRoots == null)
		{
			m_fileRoots = new Vector();
		
			// make vector of roots for this system:
			File[] roots = File.listRoots();
			for (int i = 0; i < roots.length; i++) {
				m_fileRoots.add( new NormalDir(roots[i]) );
			}
		}
	}
}
