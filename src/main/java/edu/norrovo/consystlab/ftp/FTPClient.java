package edu.norrovo.consystlab.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/** FTP client: control connection, passive-mode data connection per transfer */

public class FTPClient
{
  private BufferedReader in;
  private Writer out;

  /**
   * Connects to host or host:port (port 21 when none is given) and reads the greeting.
   */
  public FTPClient( String host ) throws IOException, FTPException
  {
    // lastIndexOf splits at the last colon only: "host:2121" gives port 2121. A non-numeric port
    // throws NumberFormatException.
    int colon = host.lastIndexOf( ':' );
    Socket control = colon < 0 ? new Socket( host, 21 )
      : new Socket( host.substring( 0, colon ), Integer.parseInt( host.substring( colon + 1 ) ) );
    in = new BufferedReader( new InputStreamReader( control.getInputStream() ) );
    // The writer buffers; command flushes after every line so the server sees each command at
    // once.
    out = new OutputStreamWriter( control.getOutputStream() );
    // Anything but a 220 greeting fails the constructor with an FTPException.
    expect( reply(), "220" );
  }

  public void login( String user, String password ) throws IOException, FTPException
  {
    String r = command( "USER " + user );
    // PASS is sent only after a 331. A server that answers USER with 230 logs in without a
    // password.
    if ( r.startsWith( "331" ) )
      r = command( "PASS " + password );
    expect( r, "230" );
  }

  /** Starts storing the remote file path; write it, then hand the writer to putEnd. */
  public BufferedWriter putStart( String path ) throws IOException, FTPException
  {
    return new BufferedWriter( new OutputStreamWriter( transfer( "STOR " + path ).getOutputStream() ) );
  }

  /** Closes the data connection and reads the server's answer on the transfer. */
  public void putEnd( BufferedWriter writer ) throws IOException, FTPException
  {
    // Closing the writer closes the data connection, which ends the upload. The server sends the
    // transfer's final reply only after that, so the close must come before reply().
    writer.close();
    expect( reply(), "226", "250" );
  }

  /** Starts reading the remote file path; read it, then hand the reader to getEnd. */
  public BufferedReader getStart( String path ) throws IOException, FTPException
  {
    return new BufferedReader( new InputStreamReader( transfer( "RETR " + path ).getInputStream() ) );
  }

  public void getEnd( BufferedReader reader ) throws IOException, FTPException
  {
    reader.close();
    expect( reply(), "226", "250" );
  }

  /** Opens a passive data connection, then sends cmd, which must be answered 1xx. */
  private Socket transfer( String cmd ) throws IOException, FTPException
  {
    String r = command( "PASV" );
    expect( r, "227" );
    String[] n = r.substring( r.indexOf( '(' ) + 1, r.indexOf( ')' ) ).split( "," );
    // The data connection is opened before cmd is sent.
    Socket data = new Socket( n[0] + "." + n[1] + "." + n[2] + "." + n[3],
                              Integer.parseInt( n[4] ) * 256 + Integer.parseInt( n[5] ) );
    r = command( cmd );
    // A 1xx reply is only preliminary. The final 226 or 250 is read by putEnd or getEnd.
    if ( ! r.startsWith( "1" ) )
    {
      data.close();
      throw new FTPException( r );
    }
    return data;
  }

  private String command( String cmd ) throws IOException
  {
    out.write( cmd + "\r\n" );
    out.flush();
    return reply();
  }

  /** Reads one reply, all lines of a multi-line one ("xyz-" up to "xyz "). */
  private String reply() throws IOException
  {
    String text = line(), last = text;
    // A multi-line reply starts "xyz-" and ends at a line starting with the same code and a space.
    // Any other first line is a complete reply.
    if ( text.length() > 3 && text.charAt( 3 ) == '-' )
      while ( ! last.startsWith( text.substring( 0, 3 ) + " " ) )
        text += "\n" + ( last = line() );
    return text;
  }

  private String line() throws IOException
  {
    String line = in.readLine();
    // End of stream becomes an exception, so callers never receive a null reply.
    if ( line == null )
      throw new EOFException( "FTP server closed the connection" );
    return line;
  }

  private static void expect( String reply, String... codes ) throws FTPException
  {
    // Codes match by prefix, so "226" accepts any reply line starting 226.
    for ( String code : codes )
      if ( reply.startsWith( code ) )
        return;
    throw new FTPException( reply );
  }
}
