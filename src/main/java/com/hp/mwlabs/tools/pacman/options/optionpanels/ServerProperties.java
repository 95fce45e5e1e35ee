/*
 * Keeps server aliases as a Properties map whose values have the form "host#port#description",
 * backed by a server.hosts file in the settings directory. loadServers fills the map from that
 * file, or adds a localhost default when the file is absent. getServerDescription splits a stored
 * value into a ServerDescription and uses fixed defaults for missing parts. updateFromTable and
 * saveServers take rows from a four-column table model into the map and write the map back to the
 * file.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.deployment.swing.ServerDescription;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ServerProperties extends Properties {
    
    /** The name of the file to store server info */
    private String m_settingsFile = SettingsManager.getSettingsDirectory()+"/server.hosts";
    
    /** Creates a new instance of ServerProperties */
    public ServerProperties() {
    }
    
    
    public void loadServers() {
        File f = new File( m_settingsFile );
        // Only a file that exists is read; a read failure is printed and keeps whatever entries
        // load managed to parse.
        if( f.exists() ) {
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream( f );
                load( fileIn );
            } catch( Exception e ) {
                e.printStackTrace();
            } finally {
                if( fileIn != null ) {
                    try {
                        fileIn.close();
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Add a default entry
            put( "localhost", "localhost#2000#*:name=kernel.j2ee-partition,type=as.j2ee" );
        }
    }
    
    
    
    /**
     * Writes every entry to the settings file, replacing its contents; any failure is only
     * printed.
     */
    private void saveServers() {
        File f = new File( m_settingsFile );
        FileOutputStream fileOut = null;
        try {
            store( new FileOutputStream( f ),
            "Server hosts file. Format is Alias=Hostname,port" );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each table row gives alias from column 0 and a value from columns 1 to 3 joined with '#', so
     * ["dev","myhost","2000","x"] stores dev=myhost#2000#x. Rows with a null alias are skipped,
     * and a null cell becomes the text "null". Aliases already present but missing from the table
     * stay in the map.
     */
    private void updateFromTable( JTable currentTable ) {
        Vector data = ((DefaultTableModel)currentTable.getModel()).getDataVector();
        Enumeration elems = data.elements();
        while( elems.hasMoreElements()) {
            Vector row = (Vector)elems.nextElement();
            String alias = (String)row.get( 0 );
            StringBuffer propertyBuffer = new StringBuffer();
            String value = propertyBuffer.append( row.get( 1 ) )
            .append( "#" )
            .append( row.get( 2 ) )
            .append( "#" )
            .append( row.get( 3 ) )
            .toString();
            System.out.println( value );
            if( alias != null ) {
                System.out.println( alias + "=" + value );
                setProperty( alias, value );
            }
        }
    }
    
    
    /**
     *Get the server description for the passed in alias.
     */
    public ServerDescription getServerDescription( final String alias ) {
        String adjustedAlias = alias;
        // Only the text after the first ':' is used as the key, so "srv:dev" looks up "dev", but
        // the result still carries the full alias passed in.
        if( alias.indexOf(':') > -1 ) {
            adjustedAlias = alias.substring( alias.indexOf(':')+1 );
        }
        String value = this.getProperty( adjustedAlias );
        if( value == null ) {
            return null;
        }
        // "myhost#2000" gives port "2000" and the default description; "myhost" alone gives an
        // empty port. Empty fields keep their place, so "myhost##desc" gives an empty port.
        String[] fields = value.split( "#", 3 );
        String host = fields[0];
        String port = "";
        if( fields.length > 1 ) {
            port = fields[1];
        }
        // Default used when the value has no third field or an empty one, matching the localhost
        // default entry.
        String serverDesc = "*:name=kernel.j2ee-partition,type=as.j2ee";
        if( fields.length > 2 && fields[2].length() > 0 ) {
            serverDesc = fields[2];
        }
        ServerDescription result = new ServerDescription();
        result.setAlias( alias );
        result.setHostname( host );
        result.setDeploymentPort( port );
        result.setServerDescription( serverDesc );
        return result;
    }
    
    
    
}
