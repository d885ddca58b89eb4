/*
 * Reacts to an action event by passing the event's action command string to its
 * constructorInterface as the propagation type, then repainting that interface.
 */
package edu.norrovo.consystlab.sudokuSolver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class propogationButtonHandler implements ActionListener {
    private constructorInterface parentInterface;
    
    public propogationButtonHandler()
    {
        
    }    
    
    public propogationButtonHandler(constructorInterface new_interface)
    {
        parentInterface = new_interface;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String actionCode = e.getActionCommand();
        parentInterface.setAutoPropogationType(actionCode);
        parentInterface.repaint();
    }
    
}
