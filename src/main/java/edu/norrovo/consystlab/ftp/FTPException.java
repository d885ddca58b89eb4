/*
 * Checked exception for FTP failures; the no-argument form supplies a generic message.
 */
package edu.norrovo.consystlab.ftp;

/** FTP I/O & related exception */

public class FTPException extends Exception
{
  public FTPException( String msg )
  { super( msg ); }

  public FTPException()
  { this( "Some FTPException?" ); }
}
