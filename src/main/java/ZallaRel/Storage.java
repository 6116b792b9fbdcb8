package ZallaRel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Reads and writes arrays of ints as records of the phone's record store.
 */
public class Storage{

  /**
   * Writes data as record recordId of the store: the record is added the first time and replaced
   * after that.
   */
  public void SaveInt(String store,int[] data,int recordId){
    RecordStore rs=null;
    try{
      ByteArrayOutputStream bytes=new ByteArrayOutputStream();
      DataOutputStream out=new DataOutputStream(bytes);
      for(int i=0;i<data.length;i++){
        out.writeInt(data[i]);
      }
      out.close();
      byte[] record=bytes.toByteArray();

      rs=RecordStore.openRecordStore(store,true);
      if(rs.getNextRecordID()<=recordId){
        rs.addRecord(record,0,record.length);
      }else{
        rs.setRecord(recordId,record,0,record.length);
      }
    }catch(Exception e){
    }finally{
      Close(rs);
    }
  }

  /**
   * The number of records in the store, 0 when there is no such store.
   */
  public int GetNumRecord(String store){
    RecordStore rs=null;
    try{
      rs=RecordStore.openRecordStore(store,false);
      return(rs.getNumRecords());
    }catch(Exception e){
      return(0);
    }finally{
      Close(rs);
    }
  }

  /**
   * Reads length ints back from record recordId. Ints the record does not hold stay 0.
   */
  public int[] LoadInt(String store,int length,int recordId){
    int[] data=new int[length];
    RecordStore rs=null;
    try{
      rs=RecordStore.openRecordStore(store,false);
      byte[] record=rs.getRecord(recordId);
      DataInputStream in=new DataInputStream(new ByteArrayInputStream(record));
      for(int i=0;i<length&&i<record.length/4;i++){
        data[i]=in.readInt();
      }
    }catch(Exception e){
    }finally{
      Close(rs);
    }
    return(data);
  }

  private void Close(RecordStore rs){
    try{
      if(rs!=null){
        rs.closeRecordStore();
      }
    }catch(Exception e){
    }
  }
}
