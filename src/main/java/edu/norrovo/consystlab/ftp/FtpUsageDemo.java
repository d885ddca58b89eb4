package edu.norrovo.consystlab.ftp;

import java.io.BufferedReader;

/**
 * Output helpers for the FTP usage demo
 */

public class FtpUsageDemo
{
  /**
   * Prints to stderr, then ends the whole JVM with status -1.
   */
  public static void error( String s )
  {
    System.err.println( s );
    System.exit( -1 );
  }

  public static void print( String s )
  {
    System.out.println( s );
  }

  /**
   * FtpUsageDemo host[:port] user password remote-file: logs in and prints the remote file.
   */
  public static void main( String[] args )
  {
    if ( args.length != 4 )
      error( "usage: FtpUsageDemo host[:port] user password remote-file" );
    try
    {
      FTPClient ftp = new FTPClient( args[0] );
      ftp.login( args[1], args[2] );
      BufferedReader br = ftp.getStart( args[3] );
      for ( String line; ( line = br.readLine() ) != null; )
        print( line );
      ftp.getEnd( br );
    }
    catch ( Exception e )
    {
      error( "FTP failure: " + e );
    }
  }
}
