package edu.norrovo.consystlab.sudoku;

import javax.swing.JApplet;

/**
 * Applet wrapper for the Sudoku solver.
 */
public class SolverApplet extends JApplet {

    private SuFrame suFrame;

    /**
     * Does nothing, so suFrame is never set here.
     */
    @Override
    public void init() {
    }
}
