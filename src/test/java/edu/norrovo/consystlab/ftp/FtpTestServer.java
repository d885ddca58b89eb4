package edu.norrovo.consystlab.ftp;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/** The puzzle store for tests and runs: Apache FtpServer, user ftp / "sudoku applet" */

public class FtpTestServer
{
  /**
   * Starts the server on port with home as the user's home folder, which gets pub/sudoku.
   */
  public static FtpServer start( int port, File home ) throws Exception
  {
    // mkdirs returns false when the folders already exist. Its result is ignored, so an existing
    // home works too.
    new File( home, "pub/sudoku" ).mkdirs();
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    BaseUser user = new BaseUser();
    user.setName( "ftp" );
    user.setPassword( "sudoku applet" );
    user.setHomeDirectory( home.getAbsolutePath() );
    // WritePermission lets the user store files; without it every put is refused.
    user.setAuthorities( Collections.<Authority>singletonList( new WritePermission() ) );
    users.save( user );

    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setPort( port );
    factory.addListener( "default", listener.createListener() );
    factory.setUserManager( users );
    // SuFrame logs in once per Save or Load and never logs out: allow any number of sessions.
    ConnectionConfigFactory connections = new ConnectionConfigFactory();
    connections.setMaxLogins( 0 );
    factory.setConnectionConfig( connections.createConnectionConfig() );
    FtpServer server = factory.createServer();
    // The server now listens on port. The caller must stop it.
    server.start();
    return server;
  }

  /** FtpTestServer port [home folder]; without a folder, a new temporary one. */
  public static void main( String[] args ) throws Exception
  {
    // args[0] is required. If it is missing, the array access throws; if it is not a number,
    // parseInt throws.
    File home = args.length > 1 ? new File( args[1] )
      : Files.createTempDirectory( "puzzle-store" ).toFile();
    start( Integer.parseInt( args[0] ), home );
    System.out.println( "FTP test server on port " + args[0] + ", home " + home );
  }
}
