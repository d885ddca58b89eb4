/*
 * Holds sample Sudoku puzzles as one flat string array and turns them into Puzzle objects.
 * getPuzzles walks the array in records of eleven strings (a name, a description, then Grid.SZ row
 * strings) and builds one Puzzle per record from them.
 */
package edu.norrovo.consystlab.sudoku;

import java.util.LinkedList;
import java.util.List;

/** Example puzzles */

public class   Puzzles
{

  /**
   * Each record is eleven entries: a name, a description that may contain a newline, then nine
   * rows of nine characters. Cells without a digit are written as spaces, dots or dashes,
   * depending on the record. Adding or removing a single entry shifts every later record.
   */
  private static String [] puzzleStrings =
  {
   "Stepsite",
   "www.stepsite.example/sudoku/step1",
   " 3 5  81 ",
   "   76  9 ",
   "4        ",
   " 439 5  6",
   " 1     7 ",
   "6  8 193 ",
   "        9",
   " 9  86   ",
   " 61  2 8 ",

   "Puzzle page",
   "From  may 22. 2005: \nhttp://www.puzzlepage.example/sudoku/",
   "  6  2   ",
   "    5 4 2",
   " 7 49  1 ",
   "7 4  92  ",
   "1       8",
   "  91  5 3",
   " 1  46 5 ",
   "6 5 7    ",
   "   5  3  ",

   "Times may 14, 2005",
   "From Times Online, may 14, 2005\n"
   + "http://www.timesonline.co.uk/article/0,,18209-1609537,00.html",
   " 6       ",
   "1     264",
   "    4   5",
   "7  62 9  ",
   " 9 4 8 7 ",
   "  5 91  2",
   "5   7    ",
   "937     6",
   "       8 ",

   "Times/Hard",
   "From Times Online, 'very hard'\n"
   + "http://www.timesonline.co.uk/article/0,,18209-1354183,00.html",
   " 43 8 25 ",
   "6        ",
   "     1 94",
   "9    4 7 ",
   "   6 8   ",
   " 1 2    3",
   "82 5     ",
   "        5",
   " 34 9 71 ",

   "Dana Q.",
   "Dana sent me this one",
   "37...6...",
   "896......",
   "4.5..91..",
   "65..7....",
   "..2...4..",
   "....1..63",
   "..98..7.1",
   "......649",
   "...3...25",

   "Sam K.",
   "Sam sent me this difficult one",
   "--5----4-",
   "---8----6",
   "3-2--1---",
   "-----4-2-",
   "--9---5--",
   "-6-3-----",
   "--------3",
   "-----5---",
   "-1----68-",

   "Lee T.",
   "Lee T.sent me this one - presumably from wikipedia",
   ".......6.",
   "..73..9..",
   "..89.....",
   ".71......",
   "........8",
   "8...5.6.4",
   ".1.2...9.",
   "2....4...",
   ".69....7.",

   "Wikipedia.NL",
   "From the Dutch Wikipedia website :)",
   "1.......6",
   "..6.2.7..",
   "78945.1.3",
   "....3....",
   "...8.7..4",
   ".9...42.1",
   "31297..4.",
   ".4..12.78",
   "9.8......",

   "Kim R. sent me this one ",
   "(from Times)",
   "..3..8..6",
   "...46....",
   "...1..59.",
   ".98...64.",
   "....7....",
   ".17...95.",
   ".24..1...",
   "....46...",
   "6..5..8..",
  };

  /**
   * generate a List of Objects that are sudoku puzzles
   */

  public static List getPuzzles()
  {
    List list = new LinkedList();

    String [] pz = puzzleStrings;

    // i advances only inside the body, by eleven per pass. The array length must be a multiple of
    // eleven, or the last pass reads past the end and throws ArrayIndexOutOfBoundsException; the
    // nine records here give 99 entries and nine passes.
    for( int i=0; i<pz.length; )
    {
      String [] rows = new String[Grid.SZ];
      String name = pz[i++];
      String description = pz[i++];
      for( int j=0; j<rows.length; j++ )
        rows[j] = pz[i++];
      // The list keeps the array's order, first record first.
      list.add( new Puzzle( name, description, rows ) );
    }

    return( list );
  }
}
