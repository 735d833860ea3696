/*
 * Keeps a prebuilt SQLite file from the app assets in the app's database directory and reads
 * inspector, DC and DFSC contacts from it. Callers construct it, call createDataBase to copy the
 * file on first use, then call openDataBase before any query. Each query reads myDataBase, which
 * is null until openDataBase runs. onCreate and onUpgrade do nothing, because the schema comes
 * with the copied file. close releases both this class's handle and the helper's.
 */
package com.Food.ePDSHP;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Database helper class

public class MyDatabase extends SQLiteOpenHelper
{

    //The folder of the application's databases, set from the context.
    private static String DB_PATH = "/data/data/com.Food.ePDSHP/databases/";

    /**
     * The same name serves as the asset to copy and as the target file.
     */
    private static String DB_NAME = "ePDS.sqlite";

    /**
     * Read-only handle set by openDataBase and used by every query method.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public MyDatabase(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // DB_PATH is static and is overwritten on each construction with the directory that the
        // context reports, replacing the fixed default.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	

    /**
     * When no readable file exists, opening and closing a writable database creates the database
     * directory and an empty file, which copyDataBase then overwrites; a failed copy becomes an
     * Error.
     */
    public void createDataBase() throws IOException
    {
        boolean dbExist = checkDataBase();
         if(!dbExist)
         {
            this.getWritableDatabase().close();
            try { copyDataBase(); }
            catch (IOException e) {
                e.printStackTrace();
                throw new Error("Error copying database");}
        }

    }
    /**
     * Any SQLiteException from the read-only open counts as "not present", and a handle that does
     * open is closed before returning.
     */
    private boolean checkDataBase()
    {
          SQLiteDatabase checkDB = null;
          try{
             String myPath = DB_PATH + DB_NAME;

             checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
          }catch(SQLiteException e){ }
          if(checkDB != null)
          {
            checkDB.close();
        }
          return checkDB != null;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is written
     * as 1024, 1024 and 452 bytes.
     */
    private void copyDataBase() throws IOException
    {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
          byte[] buffer = new byte[1024];  
          int length;
          while ((length = myInput.read(buffer))>0)
          {
            myOutput.write(buffer, 0, length);
          }
          myOutput.flush();
          myOutput.close();
          myInput.close();
          
    }
    
    /**
     * Opened read-only, so any write through this handle fails.
     */
    public void openDataBase() throws SQLException
    {
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
    
    @Override
    public synchronized void close() {
        if(myDataBase != null) { myDataBase.close(); }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    }
    /**
     * The SELECT column order fixes the getString indexes: 0 district, 1 block, 2 name, 3 email, 4
     * mobile.
     */
    public List<InspectorModels> getInspectors()
    {
        List<InspectorModels> inspecList = new ArrayList<InspectorModels>();
        Cursor cursor = myDataBase.rawQuery("Select district,block,name,email,mobile from inspectors",null);
        while(cursor.moveToNext())
        {
            InspectorModels inspector = new InspectorModels();

            String iDistrict = cursor.getString(0);
            String iBlock = cursor.getString(1);
            String iName = cursor.getString(2);
            String iEmail  = cursor.getString(3);
            String iMobile = cursor.getString(4);

            inspector.setBlock(iBlock);
            inspector.setDistrict(iDistrict);
            inspector.setEmail(iEmail);
            inspector.setName(iName);
            inspector.setMobile(iMobile);

            inspecList.add(inspector);
        }
        cursor.close();
         return inspecList;
    }


    public List<DcModels> getDCS()
    {
        List<DcModels> dcList = new ArrayList<DcModels>();
        // Indexes follow the SELECT order: name, district, mobile.
        Cursor cursor = myDataBase.rawQuery("Select name,district,mobile from dc", null);

        while (cursor.moveToNext())
        {

            String name = cursor.getString(0);
            String district = cursor.getString(1);
            String mobile = cursor.getString(2);

            DcModels dcModels = new DcModels();
            dcModels.setName(name);
            dcModels.setDistrict(district);
            dcModels.setMobile(mobile);
            dcList.add(dcModels);

            }
        cursor.close();
        return  dcList;
    }

    public List<DFSCModels> getdfsc()
    {
         List<DFSCModels> dfscList = new ArrayList<DFSCModels>();
         // Indexes follow the SELECT order: District, Address, Mobile, Email, Name.
         Cursor cursor = myDataBase.rawQuery("Select District,Address,Mobile,Email,Name from dfsc", null);
        while (cursor.moveToNext())
        {
            String district = cursor.getString(0);
            String address = cursor.getString(1);
            String mobile = cursor.getString(2);
            String email = cursor.getString(3);
            String name = cursor.getString(4);
            DFSCModels dfscModels = new DFSCModels();
            dfscModels.setAddress(address);
            dfscModels.setDistrict(district);
            dfscModels.setMobile(mobile);
            dfscModels.setEmail(email);
            dfscModels.setName(name);
            dfscList.add(dfscModels);

        }
        cursor.close();
        return     dfscList;
    }

    /**
     * The block is bound as a query argument; the loop keeps the last matching row, and the result
     * is an empty string when no row matches.
     */
    public String getInspectorMobile(String block)
    {
        String inspectorMob = "";
        Cursor c = myDataBase.rawQuery("Select mobile from inspectors where block = ?", new String[]{block});
        while (c.moveToNext())
        {
            inspectorMob = c.getString(0);

        }
        c.close();
        return inspectorMob;
    }
    /**
     * Same lookup as getInspectorMobile but returns the email column, and it prints each matching
     * value.
     */
    public String getInspectorEmail(String block)
    {
        String email = "";
        Cursor c = myDataBase.rawQuery("Select email from inspectors where block = ?", new String[]{block});
        while (c.moveToNext())
        {
            email = c.getString(0);
            System.out.println("this is email in database" +email);
        }
        c.close();
        return email;
    }
}
