package com.Elrivia.zoto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the database shipped in assets into the app's databases folder. The helper itself never
 * builds the schema.
 */
public class DatabaseAdapter  extends SQLiteOpenHelper{
	//The android's default system path of your application database.
    static String DB_PATH;
 
    static String DB_NAME = "DatabaseName";
 
    SQLiteDatabase db;
 
    private final Context mContext;
 
    private static final Context defaultContext = null;
    
    public DatabaseAdapter(){
    	
    	super(defaultContext, DB_NAME, null, 1);
        this.mContext = defaultContext;
 
        DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";

    	
    	
    }
    
    public DatabaseAdapter(Context context) {
 
        // Version 1 with empty onCreate and onUpgrade, so the helper never creates or migrates
        // tables.
        super(context,DB_NAME,null,1);
        this.mContext = context;
 
        // DB_PATH is static and set by every constructor, so all instances share the last value.
        DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";
    }
    
    
    
 
    
    public void SQLiteOpenHelper(){
        
    }
    
    
    
    /**
     * Creates an empty database on the system and overwrites it with the bundled database,
     * unless one already exists.
     */
    public void createDB(){
    	// The copy happens only when the file cannot be opened. An existing database, even an old
    	// one, is kept.
    	if(!checkDB()){
        
        	//By calling this method and empty database will be created into the default system path
        	   //of your application so we are gonna be able to overwrite that database with our database.
        	   this.getReadableDatabase();
 
        	   try {
 
        		   copyDB();
        		   
 
        	   } catch (Exception e) {
 
        		   // This is an Error, not an Exception, so it passes through callers' catch
        		   // (Exception) blocks.
        		   throw new Error("Error copying DB");
 
        	   }
        	}
           
          
        }
    	
    	
    
    
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDB() throws IOException {
 
        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
 
            myOutput.write(buffer, 0, length);
 
        }
 
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
 
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDB()  {
 
        SQLiteDatabase checkDB = null;
 
        try{
 
             // Opening fails when the file is missing or is not a database. The exception is
             // swallowed and treated as "does not exist".
             checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
             
 
        }catch (Exception e){
 
			
 
        }
        if(checkDB != null)
        // Si la BBDD ha sido abierta o creada , cerrarla.
       	 checkDB.close();
        
        return checkDB != null ? true : false;
        
        
 
    }
 
    //Open the database, so we can query it
    public void openDB(){
 
        String myPath = DB_PATH + DB_NAME;
        db = SQLiteDatabase.openDatabase(myPath,null, SQLiteDatabase.OPEN_READONLY);
 
    }
 
    @Override
    public synchronized void close() {
        // Closes the handle opened by openDB as well as the helper's own.
        if(db != null)
            db.close();
        super.close();
    }
    
    

    public void onCreate(SQLiteDatabase db) {
        
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
       
    }
 
}
