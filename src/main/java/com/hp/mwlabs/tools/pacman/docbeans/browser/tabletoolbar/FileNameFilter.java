package com.hp.mwlabs.tools.pacman.docbeans.browser.tabletoolbar;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Filter names according to a space separated list of pattern strings.
 */
public class FileNameFilter
{
   private Vector m_filters = new Vector();

   /*
    * Constructor
    */
   public FileNameFilter()
   {
      setFilter("");
   }

   /*
    * Constructor
    */
   public FileNameFilter(String filters)
   {
      setFilter(filters);
   }

   /*
    * Build a list of files and folders that match the filter
    * and that are found in the given folder.
    */
   public Vector getList(CommonDir folder)
   {
      if(folder == null)
         return new Vector();

      //make sure that the diretory has been explored
      folder.explore();

      if(folder == null)
         return new Vector();

      //add folders and files
      Vector dfolders = folder.getSubDirectories();
      Vector dfiles = folder.getFiles();

      // Subdirectories are always kept without filtering; only files are tested. The files are
      // added to a copy, not to the vector the folder returned.
      Vector r = (Vector)dfolders.clone();
      for(int i=0; i<dfiles.size(); i++)
         {
         if(include((FileDetails)dfiles.elementAt(i)))
            r.add(dfiles.elementAt(i));
         }
          return r;
   }

   /*
    * return true if the file name passesses throught the filters
    */
   public boolean include(FileDetails file)
   {
   // A name passes if it matches any one pattern.
   String name = file.getName();
   for(int i=0; i< m_filters.size(); i++)
      if(isGood(name, (String)m_filters.elementAt(i)))
         return true;
   return false;
   }

   /*
    * Perform a (case sensitive?) match of the name against the pattern.
    */
   private boolean isGood(String name, String pattern)
   {
   if(!FileSystem.isCaseSensitive()) {
      name = name.toLowerCase();
      pattern = pattern.toLowerCase();
   }

   // StringTokenizer drops empty pieces, so "*a" and "a" both give the single piece "a". These
   // flags keep the difference. A pattern of only stars gives no pieces and matches every name.
   boolean star1 = pattern.length() > 0? pattern.charAt(0) == '*':false;
   boolean starlast = pattern.length() > 0? pattern.charAt(pattern.length()-1) == '*':false;

   StringTokenizer tokens = new StringTokenizer(pattern,"*");
   int count=0, currpos=0;
   while(true) {
      //quit the loop
      if(!(tokens.hasMoreTokens())) {
         // Without a trailing star, the pieces must have used up the whole name.
         if(starlast==false && currpos!=name.length())
            return false;
         else
            return true;
         }
      //read the token
      String one = tokens.nextToken();
      count++;
      //process
      if(count==1 && star1==false) {
         //needs to match from the start
         if(name.indexOf(one)!=0)
            return false;
         }
      else {
         int newpos;
         // Taking the last occurrence lets the final piece end at the name's end. With "*.txt" on
         // "a.txt.txt", it is found at 5 and currpos becomes 9, the full length.
         if(!tokens.hasMoreTokens() && starlast==false)
            //the last piece has to match at the end
            newpos = name.lastIndexOf(one);
         else
            newpos = name.indexOf(one,currpos);
         // Pieces must appear in order without overlapping the previous one.
         if(newpos<currpos)
            return false;
         currpos = newpos;
         }
      //skip
      currpos += one.length();
      // If the name is used up while pieces remain, it fails. With "a*b" on "a", currpos reaches 1
      // while "b" is still left.
      if(currpos>=name.length() && tokens.hasMoreTokens())
         return false;
      }
   }

   /*
    * set the current vector from a string in the form "filter filter ..."
    */
   public void setFilter(String v)
   {
   // Patterns are split on spaces. Empty or all-space input gives the single pattern "*", so the
   // list is never empty and every file passes.
   StringTokenizer tok = new StringTokenizer(v," ");
   m_filters = new Vector();
   if(!tok.hasMoreTokens())
      m_filters.add("*");
   else
   while(true)
      {
      m_filters.add(tok.nextToken());
      if(!tok.hasMoreTokens())
         break;
      }
   }
}
