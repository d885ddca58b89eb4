package edu.norrovo.consystlab.ftp;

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
}
