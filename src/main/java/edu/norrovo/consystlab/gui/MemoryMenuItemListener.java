/*
 * Declares no fields or methods; it has only the default constructor.
 */
package edu.norrovo.consystlab.gui;

class MemoryMenuItemListener
{
}
