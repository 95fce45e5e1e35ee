package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.AbstractClassBrowser;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;

/**
 * This class extends the AbstractClassBrowser and provides
 * a concrete implementation of the UI facet
 */
public class EJBClassBrowser extends AbstractClassBrowser {

  /**
   * Null until searchComplete runs.
   */
  private RootClassArrayList m_classList;  // the class list
  private boolean m_searchComplete = false;
  
  /**
   * Constructor
   */
  public EJBClassBrowser( URL searchRootURL )
  {
  	super(searchRootURL);
  }  // end constructor
  
  
  /**
   * Called when data is available to initialize the special max var
   * on the UI obj
   */
  public void setMaxValue(int maxValue)
  {
    // Only prints the value; no UI is updated.
    System.out.println( ResourceManager.getString(this, "setMaxValue_Msg1") + " " + maxValue );
  }
  
  
  /**
   * Convenience method added to support keeping track
   * of search progress in complex searches
   */
  public void updateProgress(int progress)
  {
    // Only prints the progress value between two resource strings.
    System.out.println( ResourceManager.getString(this, "updateProgress_Msg1") + " " + progress + " " + ResourceManager.getString(this, "updateProgress_Msg2") );
  }
  
  /**
   * Called when the search has completed
   */
  public void searchComplete()
  {
    // just let me know
    m_classList = getRootClassArrayList();
    // Set after the list is stored, so callers polling IsSearchComplete can read GetClassList once
    // it is true.
    m_searchComplete = true;
    
    // show result
    System.out.println(ResourceManager.getString(this, "searchComplete_Msg1") + " " + m_classList.size() + " " + ResourceManager.getString(this, "searchComplete_Msg2") );
  }

  
  /**
   * Convenience access method
   */
  public RootClassArrayList GetClassList()
  {
    // Returns null before the search completes.
    return m_classList; 
  }
  
  /**
   * Convenience access method
   */
  public boolean IsSearchComplete()
  {
    return m_searchComplete; 
  }
}
