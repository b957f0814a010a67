/*
 * Keeps a four-entry score table ordered highest first and mirrors it in the record store
 * ZolitaireScores. Each rank has one record, holding the score as an int and then the name as
 * modified UTF-8. The constructor loads the existing records or seeds the store with the defaults;
 * insertScore updates the arrays and then rewrites all four records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

//Sorted high scores table
public class HighScores {
   public String names[] = {"AAA", "BBB", "CCC", "DDD"};
   public int scores[] = {0, 0, 0, 0};
   /**
    * Writes number as five zero-padded digits into s[0..4]; for example, 1234 gives 0,1,2,3,4. s
    * must hold at least five chars.
    */
   public static void formatScore(int number, char s[]) {
      s[0] = (char) ((number / 10000) + '0');
      number = number % 10000;
      s[1] = (char) ((number / 1000) + '0');
      number = number % 1000;
      s[2] = (char) ((number / 100) + '0');
      number = number % 100;
      s[3] = (char) ((number / 10) + '0');
      s[4] = (char) ((number % 10) + '0');
   }

   public HighScores() {
      RecordStore rs = null;
      ByteArrayInputStream bais;
      ByteArrayOutputStream baos;
      DataInputStream dis;
      DataOutputStream dos;
      byte b[];
      // Store or stream errors are swallowed, so the table keeps its defaults or whatever was read
      // before the failure.
      try {
         rs = RecordStore.openRecordStore("ZolitaireScores", true);
         // Record ids start at 1, so entry i is record i+1; an existing store is read as four
         // records.
         if (rs.getNumRecords()> 0) {
            for (int i=0; i<names.length;i++) {
               // 0 to 1-based...
               b = rs.getRecord(i + 1);            
               bais = new ByteArrayInputStream(b, 0, b.length);
               dis = new DataInputStream(bais);
               scores[i] = dis.readInt();
               names[i] = dis.readUTF();   
            }
         }  else  {
            for(int i=0;i<names.length;i++) {
               baos = new ByteArrayOutputStream(12);
               dos = new DataOutputStream(baos);
               dos.writeInt(scores[i]);
               dos.writeUTF(names[i]);            
               dos.flush(); dos.close();
               b = baos.toByteArray();
               rs.addRecord(b,0,b.length);
            }
         }
      }  catch (Exception e) {
      }  finally {
         if (rs != null) try {
            rs.closeRecordStore();
         } catch (Exception e) {}
      }
   }
   /**
    * True when s ties or beats any stored score, which in this sorted table means the lowest one.
    */
   public boolean isHighScore(int s) {
      boolean r = false;
      for (int i=0; i<names.length;i++) if (s>=scores[i]) r = true;
      return r;
   }
   /**
    * Finds the first rank whose score s ties or beats, shifts that rank and the ones below it down
    * so the last entry drops off, and puts s there. On a tie, the new name goes above the old one.
    * break ends the loop after one insert.
    */
   public void insertScore(int s, String n) {
      int i1, i2;
      for (i1 = 0; i1<names.length; i1++) {
         if (s>=scores[i1]) {
            for(i2=names.length-1;i2>i1;i2--) {
               scores[i2] = scores[i2-1];
               names[i2] = names[i2-1];
            }               
            scores[i1] = s;
            names[i1] = n;
            
            //-- update
            RecordStore rs = null;
            ByteArrayOutputStream baos;
            DataOutputStream dos;
            byte b[];
            try {
               // setRecord overwrites records 1 to 4 in place, so it relies on the records the
               // constructor added.
               rs = RecordStore.openRecordStore("ZolitaireScores", true);
               for(int i=0;i<names.length;i++) {
                  baos = new ByteArrayOutputStream(12);
                  dos = new DataOutputStream(baos);
                  dos.writeInt(scores[i]);
                  dos.writeUTF(names[i]);            
                  dos.flush(); dos.close();
                  b = baos.toByteArray();
                  rs.setRecord(i + 1,b,0,b.length);  
               }
            }  catch (Exception e) {
            }  finally {
               if (rs != null) try {
                  rs.closeRecordStore();
               } catch (Exception e) {}
            }      
            //--/ update
            break;
         }
      }
   }
}
