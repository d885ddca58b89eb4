package edu.norrovo.consystlab.sudoku;

import javax.swing.JFrame;

/** basic frame: closing it disposes it */

public class BFrame extends JFrame
{
  public BFrame( String title )
  {
    super( title );
    // Closing frees this window only; it does not exit the application.
    setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
  }
}
