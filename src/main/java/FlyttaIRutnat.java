/**
 * Both methods take a starting row and column plus the amount to move by.
 */
public interface FlyttaIRutnat {
   /**
    * Flyttar kolumner upp. 
    */
   void upp(int rad, int kolumn, int hur_mycket);

   /**
    * Flyttar kolumner ner. 
    */
   void ner(int rad, int kolumn, int hur_mycket);
}
