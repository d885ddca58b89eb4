/*
 * A radio-button menu that chooses among three solving modes for a Game. This menu listens to all
 * three items, and on a click it passes a message to the Game's inform and then the matching mode
 * constant to setOptimization. The ButtonGroup keeps exactly one item selected at a time.
 */
package edu.norrovo.consystlab.sudoku;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu to select with/without optimization methods
 */

public class OptimizationMenu extends JMenu implements ActionListener
{
  public static final int WITHOUT = 0;
  public static final int WITH = 1;
  public static final int WITHXTRA = 2;

  /**
   * The constructor selects the without item directly rather than reading DEFAULT, so the two must
   * be kept in step by hand.
   */
  public static final int DEFAULT = WITHOUT;

  private List puzzles;
  private Game game;

  JRadioButtonMenuItem with;
  JRadioButtonMenuItem withXtra;
  JRadioButtonMenuItem without;

  public OptimizationMenu( Game game )
  {
    super( "Optimization" );

    this.game = game;

    ButtonGroup group = new ButtonGroup();

    with = new JRadioButtonMenuItem( "With optimization" );
    withXtra = new JRadioButtonMenuItem( "With optimization - no animation" );
    without = new JRadioButtonMenuItem( "Without optimization (brute force)" );

    group.add( with );
    group.add( withXtra );
    group.add( without );

    without.setSelected( true );

    add( with );
    add( withXtra );
    add( without );

    with.addActionListener( this );
    withXtra.addActionListener( this );
    without.addActionListener( this );
  }

  /**
   * action listener method
   */

  public void actionPerformed( ActionEvent event ) 
  {
    Object o = event.getSource();

    if( o instanceof JRadioButtonMenuItem )
    {
      JRadioButtonMenuItem jr = (JRadioButtonMenuItem) o;

      // Items are matched by reference, so only these three fields cause a mode change, and each
      // click sends exactly one mode.
      if( jr == with )
      { game.inform( "Turn optimization on." );
        game.setOptimization( WITH ); }

      if( jr == withXtra )
      { game.inform( "Turn optimization on, animation off." );
        game.setOptimization( WITHXTRA ); }

      if( jr == without )
      { game.inform( "Turn optimization off." );
        game.setOptimization( WITHOUT ); }
    }
  }
}
