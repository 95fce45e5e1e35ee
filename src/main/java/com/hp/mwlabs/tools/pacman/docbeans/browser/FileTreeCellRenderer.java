package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback;
import com.hp.mwlabs.tools.pacman.filesystem.remote.RemoteFileSystem;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Chooses label, icon and font by node class. The instanceof checks run in order, and anything
 * unmatched is shown as the local file system root.
 */
public class FileTreeCellRenderer implements TreeCellRenderer {
  
  /**
   * This class is the key for the ResourceManager lookups below.
   */
  Class ownerClass = FileTreeCellRenderer.class;

  /**
   * Looked up once per renderer instance, when the instance is constructed.
   */
  String filesystem = ResourceManager.getString( this, "FileSystem" );
  
  public FileTreeCellRenderer()
    {
    }

  /**
   * Returns a Component that will renderer the specified value and status.
   * For CommonDirs:
   * <ul>
   * <li> the icon will be set according to the dir type
   * <li> the font will be set to italic if the dir needs rebuild
   * <li> if the node is selected or if it has the focus it will be rendered
   * in white on a dark blue background
   * </ul>
   * @param tree the JTree that is asking the renderer to draw
   * @param value the node to render
   * @param selected true if the node is selected, else false
   * @param expanded true if the node is expanded, else false
   * @param leaf true if the node is a leaf node, else false
   * @param row an integer specifying the display row,
   *            where 0 is the first row in the display
   * @param hasFocus true if the row for this node has the focus
   * @return a Component that will display the node's value
   */
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    
	// If we are showing the table of JMX connections,
	// then all of the trees will be listed as roots.  
	if( value instanceof JMXConnection ) {
		// Tried before CommonDir, so a JMXConnection is always drawn by this branch.
		JLabel l = new JLabel(((JMXConnection) value).getName());

		l.setFont(new Font("SansSerif", Font.PLAIN, 11));
		l.setIcon(((JMXConnection) value).getIcon());
		// A missing tooltip falls back to the "Unknown" resource text.
		if(((JMXConnection) value).getToolTipText() == null ) {
			l.setToolTipText(ResourceManager.getString(ownerClass, "Unknown"));
		} else {
			l.setToolTipText(((JMXConnection) value).getToolTipText());
		}

		if (selected || hasFocus) {
			l.setOpaque(true);
			l.setBackground(new Color(30, 30, 130));
			l.setForeground(Color.white);
		}

		return l;
	}

	// Directories get an icon matching their type and an italic font if they need rebuild.
	else
	if( value instanceof CommonDir )
    {
      CommonDir dir = (CommonDir) value;
      // The icon depends on both the directory type and whether the row has focus.
      ImageIcon image = ResourceManager.getImageIcon( Const.getIconName( dir.getType(), hasFocus ) );

      String name = dir.getName();
      // An empty name falls back to the full path, so the node is never drawn blank.
      if( name.length() == 0 )
        {
          name = dir.getFullPath();
        }

      JComponent c = new JLabel( name, image, JLabel.LEFT );
      c.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
      // Italic replaces the plain font set just above and marks a directory that needs rebuild.
      if( dir.getNeedsRebuild() )
        {
          c.setFont( new Font( "SansSerif", Font.ITALIC, 11 ) );
        }

      if( selected || hasFocus )
        {
          c.setOpaque( true );
          c.setBackground( new Color( 30,30,130 ) );
          c.setForeground( Color.white );
        }

      // Highlight the root when it is the first selected row.
      try
        {
          // Only the first selected row is checked. If that row is 0 and this node is the model
          // root, the root is highlighted even when selected is false.
          int selectedRow = -1;
          if( tree.getSelectionRows() != null && tree.getSelectionRows().length > 0 )
            {
              selectedRow = tree.getSelectionRows()[0];
            }
          if( selectedRow == 0 && value == tree.getModel().getRoot() )
            {
              c.setOpaque( true );
              c.setBackground( new Color( 30,30,130 ) );
              c.setForeground( Color.white );
            }
        }
        catch( Exception e )
          {
          }

      return c;
    }
	 
	// If it's a remote connection root, display the correct label.
    else
	if( value instanceof RemoteFileSystem )
    {
      // Every RemoteFileSystem node shares this one resource label rather than showing its own
      // name.
      JLabel l = new JLabel(ResourceManager.getString( ownerClass, "Remote_FileSystems" ));

      l.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
      l.setIcon(ResourceManager.getImageIcon("remote.gif"));

      if( selected || hasFocus )
        {
          l.setOpaque( true );
          l.setBackground( new Color( 30,30,130 ) );
          l.setForeground( Color.white );
        }

      return l;
    }
      
    // If it's a JMX connection root, display the correct label.
    else
      if( value instanceof JMXConnection )
        {
          JLabel l = new JLabel( ((JMXConnection) value).getName() );

          l.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
          l.setIcon(((JMXConnection) value).getIcon());

          if( selected || hasFocus )
            {
              l.setOpaque( true );
              l.setBackground( new Color( 30,30,130 ) );
              l.setForeground( Color.white );
            }

          return l;
        }


      
	//ProtocolPiggyback
	else
		if( value instanceof AbstractProtocolPiggyback )
	    {
	      JLabel l = new JLabel(((AbstractProtocolPiggyback) value).getName());

	      l.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
	      // Here getIcon gives a name that ResourceManager resolves, unlike the icon object a
	      // JMXConnection returns.
	      l.setIcon(ResourceManager.getImageIcon(((AbstractProtocolPiggyback) value).getIcon()));

	      if( selected || hasFocus )
	        {
	          l.setOpaque( true );
	          l.setBackground( new Color( 30,30,130 ) );
	          l.setForeground( Color.white );
	        }

	      return l;
	    }
	
	
    // If it's not from a remote file system, it must be local.
    else
      {
        // Any other value, including null, is shown with the local file system label.
        JLabel l = new JLabel(filesystem);
        l.setIcon(ResourceManager.getImageIcon("filesystem.gif"));
        l.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );

        if( selected || hasFocus )
          {
            l.setOpaque( true );
            l.setBackground( new Color( 30,30,130 ) );
            l.setForeground( Color.white );
          }

        return l;
      }
  }

}
