/*
 * Filters file-chooser entries, accepting directories and any file whose lowercased extension was
 * registered through addExtension. The description names txt or html when either is registered.
 * Lookups lowercase the extension, so only lowercase registrations ever match.
 */
import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class FilFilter extends FileFilter {

  Hashtable suffix = new Hashtable();

  public void addExtension(String s) {
     suffix.put(s,"ok");
  }

  public boolean accept(File f) {
     if (f.isDirectory()) { return true; }
     String ext = getExtension(f);
     if ( (ext != null) && (suffix.get(ext) != null) ) {
        return true;
     } else { return false; }
  }


  public String getDescription() {
     if (suffix.get("txt")!=null) {
       return "Opti-gnägg-filer (*.txt)";
     } else
     if (suffix.get("html")!=null) {
        return "Opti-gnägg-filer (*.html)";
     } else return "Opti-gnägg-filer";
  }


  public String getExtension(File f) {
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');
    // A dot that is first or last yields null, so ".txt" and "data." are rejected, while
    // "Data.TXT" gives "txt".
    if ( (i > 0) &&  (i <  (s.length() - 1))) {
      ext = s.substring(i+1).toLowerCase();
    }
    return ext;
  }

}
