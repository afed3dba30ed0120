/*
 * Base class for attachments that hold a description, a path, a byte payload and an integer id. A
 * static table maps type indexes to attachment classes, read through getAttachmentTypes, typeIndex
 * and typeAt. save writes a header of version, id, description and path, and load reads the same
 * fields back in the same order. Changing the description or the payload fires a property change
 * through a listener list that is created only when the first listener is added.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class AbstractAttachment{

   public static final int UNKNOWN_TYPE = -1;
   public static final String DESCRIPTION_PROPERTY = "description";
   public static final String DATA_LENGTH_PROPERTY = "dataLength";
   public static final int DEFAULT_TYPE = 0;
   /**
    * The attachment classes, indexed by type.
    */
   private static Class<? extends AbstractAttachment> [] attachmentTypes
            = new Class[] { ImageAttachment.class };
   private static final  int FORMAT_VERSION = 1;
   private static final  int CURRENT_VERSION = FORMAT_VERSION;

   /**
    * Shared by every instance and advanced by each save; load does not touch it.
    */
   private static int nextId;

   /**
    * Returns a copy of the array, so callers cannot replace entries in the table itself.
    */
   public static Class<? extends AbstractAttachment> [] getAttachmentTypes(){
      return (Class[] )attachmentTypes.clone();
   }

   /**
    * Matches by class identity, not by subclass, so a subclass of a listed class is not found. A
    * class absent from the table gives -1, the same value as UNKNOWN_TYPE; ImageAttachment.class
    * gives 0.
    */
   public static int typeIndex(Class<? extends AbstractAttachment> type) {
      int result = -1;
      for(int i=0; i < attachmentTypes.length; i++) {
         if(type == attachmentTypes[i]) {
            result = i;
            break;
         }
      }
      return result;
   }

   /**
    * Out-of-range indexes, including the -1 that typeIndex returns, give null instead of throwing.
    */
   public static Class<? extends AbstractAttachment> typeAt(int index){
      if(index >= 0 && index < attachmentTypes.length) {
         return attachmentTypes[index];
      }
      else {
         return null;
      }
   }

   public AbstractAttachment(){
      this("");
   }

   /**
    * Init an AbstractAttachment from a File instance.
    * @param file A File instance. Must be non-null.
    */
   public AbstractAttachment(File file){
      // The absolute path is stored, so a relative file is resolved against the working directory
      // at construction time.
      this(file.getAbsolutePath());
   }

   /**
    * Init an AbstractAttachment from a pathname.
    * @param script_filename A pathname. Must be non-null.
    *
    * @throws NullPointerException if script_filename is null.
    */
   public AbstractAttachment(String script_filename){
      super();
      if( script_filename== null ) {
         throw new NullPointerException();
      }
      this.description = "";
      this.path = script_filename;
      // The id stays 0 until save assigns one or load reads one.
      this.id = 0;
   }

   public String getPath() {
       return path;
   }

   /**
    * Null is rejected before any state changes, so listeners never see a null new value.
    */
   public void setDescription(String description) {
      if(description ==null)
         throw new NullPointerException();
      String oldDescription = this.description;
      this.description = description;
      fireChange(DESCRIPTION_PROPERTY, oldDescription, description);
   }

   public String getDescription() {
       return this.description;
   }

   /**
    * Gives the runtime class name followed by the quoted description in braces; a description of
    * notes ends in {"notes"}.
    */
   public String toString() {
       StringBuffer sb = new StringBuffer(getClass().getName());
       sb.append("{");
       sb.append("\"");
       sb.append(description);
       sb.append("\"");
       sb.append("}");
       return sb.toString();
   }

   //---------------------------------------------------------------
   private String description;
   private String path;
   private ListenerList listeners;
   private byte [] data;
   private int dataLength;
   private int id;


   //---------------------------------------------------------------
    public void readData(InputStream data_in, int length) throws IOException {
        // The old length is captured before the buffer is replaced so that the event can report
        // both values.
        int oldLength = dataLength;
        // A negative length fails here and leaves the state unchanged. If the stream ends early,
        // the new buffer and length are already in place but no change event is fired.
        data = new byte[length];
        dataLength = length;
        // Reads until the buffer holds length bytes, failing if the stream ends first.
        new DataInputStream(data_in).readFully(data, 0, dataLength);
        fireChange(DATA_LENGTH_PROPERTY, oldLength, Integer.valueOf(dataLength));
    }

    /**
     * Returns a read-only view over the stored array, limited to dataLength bytes, with no copy
     * made. Before readData or setData has run, the array is null and wrapping it fails.
     */
    public ByteBuffer getData() {
        return ByteBuffer.wrap(data, 0, dataLength).asReadOnlyBuffer();
    }

    public long getDataLength() {
        return dataLength;
    }

    public void dispose() throws InterruptedException {
    }

   /**
    * Writes only the header fields; this method does not write the payload bytes.
    */
   public void save(DataOutputStream ostream ) throws IOException {

       //Assign a new id, skipping zero.
       id = ++nextId;
       // The counter can reach 0 only after it wraps past Integer.MAX_VALUE through the negative
       // values. Zero is skipped because constructors leave unsaved attachments at 0.
       if(id==0) {
           id = ++nextId;
       }
       //Record the version:
       ostream.writeInt( FORMAT_VERSION );
       //Record the id:
       ostream.writeInt( id );
       ostream.writeUTF( description );
       ostream.writeUTF(path);
   }

   public void load(DataInputStream istream) throws IOException {
        int version = istream.readInt();
        // Any version below CURRENT_VERSION is rejected, while equal or higher versions are read
        // with this same layout. No field is assigned until the version check has passed.
        boolean unknownVersion = version < CURRENT_VERSION;
        if( unknownVersion)
            throw new IllegalArgumentException(
            "Invalid version for persistent Attachment data");
        id = istream.readInt();
        description = istream.readUTF();
        path = istream.readUTF();
   }//end load


    public int getId() { return id; }

   //---------------------------------------------------------------
   //Change notifcation related...
   public void addChangeListener( PropertyChangeListener l ) {
      // The list is created lazily, so an attachment that never gets a listener carries no list.
      if( listeners==null) {
         listeners = new ListenerList();
      }
      listeners.add(l);
   }
   public void removeChangeListener( PropertyChangeListener l ){
      if( listeners!=null) {
         listeners.remove( l );
      }
   }

   /**
    * Notify any listeners of a property change of this attachment.
    */
   public void fireChange(String fieldName,  Object oldObj,  Object newObj) {
      // If no listener was ever added, this does nothing.
      if( listeners !=null) {
         listeners.firePropertyChange( this, fieldName, oldObj, newObj );
      }
   }

   public void setData(byte [] data, int length) {
      int oldLength = dataLength;
      // Keeps the caller's array rather than copying it, so later writes to that array show
      // through getData. The length must not exceed the array's size for getData to work.
      this.data = data;
      this.dataLength = length;
      fireChange(DATA_LENGTH_PROPERTY, oldLength, Integer.valueOf(dataLength));
   }
}//End class AbstractAttachment
