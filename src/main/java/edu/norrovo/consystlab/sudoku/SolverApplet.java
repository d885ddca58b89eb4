package edu.norrovo.consystlab.sudoku;

import javax.swing.JApplet;

/**
 * Applet wrapper for the Sudoku solver.
 */
public class SolverApplet extends JApplet {

    private SuFrame suFrame;

    @Override
    public void init() {
        suFrame = new SuFrame("Sudoku");
    }
}
