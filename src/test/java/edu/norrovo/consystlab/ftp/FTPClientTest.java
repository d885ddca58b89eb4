/*
 * Tests FTPClient against a real Apache FtpServer that is started once for the class on a free
 * local port, with a temporary folder as the user's home. The static server and host are set in
 * startServer before any test runs and are shared by every test. Each test logs in anew through
 * login. storeOne writes a known file straight into the folder, and assertReply checks that a call
 * fails with an FTPException whose message begins with a given reply code.
 */
package edu.norrovo.consystlab.ftp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPClientTest
{
  @ClassRule public static TemporaryFolder home = new TemporaryFolder();
  static FtpServer server;
  static String host;

  @BeforeClass public static void startServer() throws Exception
  {
    // host takes the "localhost:port" form that the FTPClient constructor is given.
    int port = freePort();
    server = FtpTestServer.start( port, home.getRoot() );
    host = "localhost:" + port;
  }

  @AfterClass public static void stopServer()
  { server.stop(); }

  static int freePort() throws IOException
  {
    // Binding port 0 makes the OS choose an unused port, and try-with-resources closes the socket
    // so the port is free again for the caller.
    try ( ServerSocket s = new ServerSocket( 0 ) )
    { return s.getLocalPort(); }
  }

  static FTPClient login( String password ) throws Exception
  {
    FTPClient ftp = new FTPClient( host );
    ftp.login( "ftp", password );
    return ftp;
  }

  @Test public void storesAndReadsBackAFile() throws Exception
  {
    FTPClient ftp = login( "sudoku applet" );
    BufferedWriter bw = ftp.putStart( "/pub/sudoku/trip" );
    bw.write( "first\nsecond\n" );
    ftp.putEnd( bw );
    // Reads the file straight from disk to check that the upload landed under home/pub/sudoku,
    // before reading it back through FTP.
    assertEquals( "first\nsecond\n", Files.readString( new File( home.getRoot(), "pub/sudoku/trip" ).toPath() ) );

    BufferedReader br = ftp.getStart( "/pub/sudoku/trip" );
    assertEquals( "first", br.readLine() );
    assertEquals( "second", br.readLine() );
    // readLine must report end of stream after exactly the two lines that were written.
    assertNull( br.readLine() );
    ftp.getEnd( br );
  }

  @Test public void unexpectedRepliesThrowFTPExceptionWithTheReply() throws Exception
  {
    // 530 is the FTP reply to a refused login, and the trailing space makes the prefix match that
    // code alone.
    assertReply( "530 ", () -> login( "wrong" ) );
    FTPClient ftp = login( "sudoku applet" );
    // 550 is the FTP file-unavailable reply, here for a file that was never stored.
    assertReply( "550 ", () -> ftp.getStart( "/pub/sudoku/never-saved" ) );
    // the server accepts the store, then refuses the file after the transfer
    assertReply( "551 ", () -> ftp.putEnd( ftp.putStart( "/no/such/folder/x" ) ) );
    // the session goes on after a refused transfer
    ftp.getEnd( ftp.getStart( "/pub/sudoku/" + storeOne() ) );
  }

  @Test( expected = IOException.class ) public void networkFailureIsIOException() throws Exception
  {
    // Nothing listens on a port that was just freed, so the connection fails before any FTP reply
    // exists, and the client must surface an IOException.
    new FTPClient( "localhost:" + freePort() );
  }

  @Test public void usageDemoPrintsTheRemoteFile() throws Exception
  {
    String name = storeOne();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a buffer and restored in finally, so a failing demo cannot leave
    // later tests printing into it.
    System.setOut( new PrintStream( printed, true ) );
    try
    { FtpUsageDemo.main( new String[] { host, "ftp", "sudoku applet", "/pub/sudoku/" + name } ); }
    finally
    { System.setOut( out ); }
    // The stored file has \n line ends but the expected text uses %n, the platform separator, so
    // the check passes only if the demo reprints each line it reads.
    assertEquals( String.format( "1 2%n3 4%n" ), printed.toString() );
  }

  static String storeOne() throws IOException
  {
    // Writes into the server's home directly, without FTP, so the tests that read this file do not
    // depend on uploads working; the name is returned relative to /pub/sudoku.
    Files.writeString( new File( home.getRoot(), "pub/sudoku/one" ).toPath(), "1 2\n3 4\n" );
    return "one";
  }

  interface Call { void run() throws Exception; }

  /**
   * Fails if call returns normally; any exception other than FTPException propagates and also
   * fails the test.
   */
  static void assertReply( String code, Call call ) throws Exception
  {
    try
    {
      call.run();
      fail( "no FTPException" );
    }
    catch ( FTPException e )
    { assertTrue( e.getMessage(), e.getMessage().startsWith( code ) ); }
  }
}
