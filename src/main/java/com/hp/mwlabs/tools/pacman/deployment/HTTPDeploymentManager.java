package com.hp.mwlabs.tools.pacman.deployment;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A {@link DeploymentManager} implementation using an HTTP deployment
 * mechanism.
 */
public class HTTPDeploymentManager extends DeploymentManager
{

  /**
   * Constructs a deployment manager
   */
  public HTTPDeploymentManager()
  {
    super();
  }

  /**
   * Deploys an archive to a server
   * 
   * @param host
   *          is the domain name or IP address of the server
   * @param port
   *          is the port to deploy to, on the server.
   * @param deploymentDescriptor
   *          is the location of the deployment descriptor on the local machine
   * @param jar
   *          is the location of the jar file to deploy
   * @param mimeType
   *          is the mime type of the jar file
   * @param serviceName
   *          is the name of the servlet listening for deployed files
   */
  public void deploy(String host, int port, String deploymentDescriptor,
                     String jar, String mimeType, String serviceName)
  {
    // Every failure, including a bad URL or an I/O error, is caught below and reported as event
    // 104 carrying the exception message. Nothing is thrown to the caller.
    try
    {
      // Print Parameters
      System.out.println("Params: "
                         + "Host="
                         + host
                         + ","
                         + "port="
                         + port
                         + ","
                         + "deploymentDescriptor="
                         + deploymentDescriptor
                         + ","
                         + "jar="
                         + jar
                         + ", "
                         + "mimeType="
                         + mimeType
                         + ","
                         + "serviceName="
                         + serviceName);

      // Get File Objects from Strings
      File dd = null;
      File j = null;
      // A null descriptor path skips both its validation and its multipart section. The jar is
      // always required.
      if (deploymentDescriptor != null) dd = new File(deploymentDescriptor);

      // Validate Files
      if (dd != null && (!dd.isFile() || !dd.exists()))
      { // File is supposed to be a file, but is not
        StringBuffer ex = new StringBuffer();
        ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                            "The_file_'"));
        ex.append(dd);
        ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                            "'_does_not_exist."));

        // Event 103 means the descriptor path is missing or is not a regular file. No connection
        // is opened in that case.
        fireActionListenerActionPerformed(new ActionEvent(this,
                                                          103,
                                                          ex.toString()));
      }
      else
      {
        // A null jar path makes the File constructor throw NullPointerException, which surfaces as
        // event 104.
        j = new File(jar);
        if (j.isFile() && j.exists())
        { // File is supposed to be a file, and is
          // A zero-length jar is rejected with event 101 before any connection is made.
          if (j.length() > 0)
          { // File Exists and is not an empty object
            // Establish Connection
            System.out.println("Info: Sending information.");
            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              0x01,
                                                              ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                        "Establishing_connection...")));

            URL url = new URL("http", host, port, "/deploy/" + serviceName);
            System.out.println(url);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("POST");
            // This must be set before getOutputStream(), which otherwise throws ProtocolException.
            uc.setDoOutput(true);

            // Set up the content type to make the server expect
            // multipart data
            uc.setRequestProperty("Content-Type",
                                  "multipart/mixed; boundary="
                                      + "aAbBcCdeploymentDescriptoreEfFgGhHiIjJ");

            // Construct OuputStream, and buffer for the Socket
            // Connection
            OutputStream os = uc.getOutputStream();
            // Part headers go through ps while file bytes go straight to os. ps is flushed before
            // each raw write so the headers reach the stream ahead of the body.
            PrintStream ps = new PrintStream(os);
            // The buffer size also sets the block count used for progress reporting below.
            byte[] buffer = new byte[8192]; // 8k max packet

            // BEGIN MULTIPART DATA
            ps.print("--aAbBcCdeploymentDescriptoreEfFgGhHiIjJ\r\n");

            // Deploy
            if (dd != null)
            {
              // Define the numberical values for the
              // acctions on the construct
              int deploymentID = 2;

              // Construct Deployment Archive Packets
              int archiveLength = (int) dd.length() / buffer.length;
              // The progress total travels in the event's modifiers field. It counts whole
              // 8192-byte blocks, so a 20000-byte file gives 2 and anything under 8192 bytes gives
              // 0.
              fireActionListenerActionPerformed(new ActionEvent(this,
                                                                deploymentID,
                                                                ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                          "Sending_Deployment_Data"),
                                                                archiveLength));

              ps.print("Content-Type: " + "text/xml" + "\r\n");
              // Each part declares its own length and bare file name; the directory part of the
              // path is not sent.
              ps.print("Content-Length: " + dd.length() + "\r\n");
              ps.print("File-Name: " + dd.getName() + "\r\n");
              ps.print("\r\n");
              ps.flush();

              FileInputStream fis = new FileInputStream(dd); // Input Stream for the Deployment Descriptor
              // Read Input Stream
              int read = 0;
              try
              {
              do
              {
                // read() returns -1 at end of file, which ends the loop.
                read = fis.read(buffer);
                if (read > 0) os.write(buffer, 0, read);

              }
              while (read > 0);
              }
              finally
              {
              // Close Input Stream
              fis.close();
              }
              // Event 3 (deploymentID + 1) marks the descriptor as fully sent.
              fireActionListenerActionPerformed(new ActionEvent(this,
                                                                deploymentID
                                                                    + 1,
                                                                ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                          "Deployment_Data_Complete")));
            } // Deployment Descriptor

            // The delimiter must match the boundary declared in the Content-Type header. It is
            // written even when no descriptor was sent, so the jar always follows a delimiter
            // line.
            ps.print("--aAbBcCdeploymentDescriptoreEfFgGhHiIjJ\r\n");

            // Define the numberical values for the acctions
            // on the construct
            int fileID = 4;

            // Construct Archive Packets
            ps.print("Content-Type: " + mimeType + "\r\n");
            ps.print("Content-Length: " + j.length() + "\r\n");
            ps.print("File-Name: " + j.getName() + "\r\n");
            ps.print("\r\n");
            ps.flush();

            FileInputStream fis = new FileInputStream(j); // Input
                                                          // Stream
                                                          // for
                                                          // the
                                                          // Jar
                                                          // File

            int archiveLength = (int) j.length() / buffer.length;
            // Event 4 starts the archive transfer. Event 5 then fires once per chunk read, which
            // can be one more than the block count, e.g. 3 chunks for 20000 bytes against a count
            // of 2.
            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              fileID,
                                                              ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                        "Sending_Archive"),
                                                              archiveLength));
            // Read Input Stream
            int read = 0;
            try
            {
            do
            {
              read = fis.read(buffer);
              if (read > 0)
              {
                os.write(buffer, 0, read);
                fireActionListenerActionPerformed(new ActionEvent(this,
                                                                  fileID
                                                                      + 1,
                                                                  ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                            "Sent_Packet")));

              }
            }
            while (read > 0);
            }
            finally
            {
            // Close Input Stream
            fis.close();
            }

            // END MULTIPART DATA
            ps.print("--aAbBcCdeploymentDescriptoreEfFgGhHiIjJ--\r\n");

            // Close Output Streams
            ps.flush();
            // The whole body is written before the reply is requested. Event 6 below therefore
            // means the upload has finished.
            os.flush();
            ps.close();

            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              6,
                                                              ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                        "Configuring_remote_server...")));
            System.out.println("Info: Done, receiving reply.");

            // Receive Reply from Server
            uc.getInputStream().close();
            // getInputStream() above throws for 4xx and 5xx statuses, so those end as event 104.
            // Event 7 carries the code in its modifiers field only for non-error replies.
            int response = uc.getResponseCode();
            uc.disconnect();
            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              7,
                                                              ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                        "Response_Code"),
                                                              response));

          }
          else
          { // File Exists but is a empty object
            StringBuffer ex = new StringBuffer();
            ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                                "The_file_'"));
            ex.append(j);
            ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                                "'_is_empty."));

            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              101,
                                                              ex.toString()));
          }
        }
        else
        { // File doesn't exist, error out the process
          StringBuffer ex = new StringBuffer();
          ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                              "The_file_'"));
          ex.append(j);
          ex.append(ResourceManager.getString(HTTPDeploymentManager.class,
                                              "'_does_not_exist."));

          fireActionListenerActionPerformed(new ActionEvent(this,
                                                            102,
                                                            ex.toString()));
        }
      }
    }
    catch (Throwable e)
    {
      // getMessage() can be null, so listeners may receive a null command string.
      fireActionListenerActionPerformed(new ActionEvent(this,
                                                        104,
                                                        e.getMessage()));
    }

  }

  /**
   * Asks the deployment server for a list of its currently deployed archives
   * 
   * @param host
   *          is the domain name or IP address of the server
   * @param port
   *          is the port to deploy to, on the server.
   * @return the <code>Document</code> object
   */
  public Document query(String host, int port)
  {
    // Stays null unless the reply is status 200 with a content type of exactly "text/xml".
    Document doc = null;
    HttpURLConnection uc = null;
    try
    {
      fireActionListenerActionPerformed(new ActionEvent(this,
                                                        0x00,
                                                        ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                  "Establishing_connection...")));

      // Establish Connection
      URL url = new URL("http", host, port, "/query");
      uc = (HttpURLConnection) url.openConnection();

      uc.setRequestMethod("GET");
      uc.setDoOutput(false);
      fireActionListenerActionPerformed(new ActionEvent(this,
                                                        0x01,
                                                        ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                  "Requesting_data...")));
      // Error statuses make this throw, so event 2 is never fired for them. Control goes straight
      // to event 4.
      InputStream is = uc.getInputStream();

      int response = uc.getResponseCode();
      fireActionListenerActionPerformed(new ActionEvent(this,
                                                        0x02,
                                                        ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                  "Received_Data"),
                                                        response));

      if (response == HttpURLConnection.HTTP_OK)
      {
        String contentType = uc.getContentType();

        if (contentType != null)
        {
          // Exact match only: "text/xml; charset=UTF-8" is treated as a failed transfer.
          if (contentType.equals("text/xml"))
          { // Reply is XML Stream
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // JAXP factories throw IllegalArgumentException for attributes they do not recognise.
            // That ends in the catch below, so the method returns null.
            dbf.setAttribute("http://apache.org/xml/features/allow-java-encodings",
                             new Boolean(true));
            // Do not resolve external entities from the server's reply
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(is);
            // parse() has consumed the whole reply, so the connection can be released here.
            uc.disconnect();
            fireActionListenerActionPerformed(new ActionEvent(this,
                                                              0x03,
                                                              ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                        "Transfer_complete")));
            return doc;
          }
        }
      }
      uc.disconnect();
    }
    catch (Throwable t)
    {
      // Exceptions are only printed. Execution falls through to event 4 and a null result.
      t.printStackTrace();
    }
    finally
    {
      if (uc != null) uc.disconnect();
    }
    // Reached on every path that did not return a parsed document, including errors.
    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      0x04,
                                                      ResourceManager.getString(HTTPDeploymentManager.class,
                                                                                "Transfer_failed")));
    return doc;
  }

  /**
   * Deploys a Archive to the default server
   * 
   * @param jar
   *          is the location of the archive on the local machine, for example:
   *          'c:\dynamo\home.jar' or '/home/user/production/home.jar'
   */
  public void deploy(String jar, String name, String dynamoHome)
  {
    // Uses the stored host and port with no descriptor and mime type "application/zip". dynamoHome
    // is used as the service name and name is ignored.
    deploy(m_hostname,
           m_port,
           null,
           jar,
           "application/zip",
           dynamoHome);
  }

  /**
   * Not supported by this protocol.
   * 
   * @return always <code>null</code>
   */
  public String[] queryDeployed(String dynamoHome)
  {
    return null;
  }

  public void undeploy(String archiveUrl, String name, String objectName)
  {
    throw new RuntimeException(ResourceManager.getString(HTTPDeploymentManager.class,
                                                   "This_method_is_unsupported_for_this_protocol"));
  }
}
