/*
 * Static wrappers around JOptionPane, each taking a parent frame, title and text. input shows a
 * plain prompt and returns the typed text, or null if the user cancels. error, warn and info show
 * a message dialog and differ only in the message type passed.
 */
package edu.norrovo.consystlab.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class Dialogs
{
  public static String input( Frame frame, String title, String prompt )
  {
    String res = JOptionPane.showInputDialog( 
            frame,    // parent frame
            prompt,   // displayed message
            title,    // title
            JOptionPane.PLAIN_MESSAGE );
    return( res );
  }  

  public static void error( Frame frame, String title, String msg )
  {
    JOptionPane.showMessageDialog( 
        frame, msg, title, JOptionPane.ERROR_MESSAGE );
  }  

  public static void warn( Frame frame, String title, String msg )
  {
    JOptionPane.showMessageDialog( 
        frame, msg, title, JOptionPane.WARNING_MESSAGE );
  }  

  public static void info( Frame frame, String title, String msg )
  {
    JOptionPane.showMessageDialog( 
        frame, msg, title, JOptionPane.INFORMATION_MESSAGE );
  }  
}
