/*
 * Loads ATM records from a comma-separated classpath resource when constructed, turning each text
 * row into an Atm by fixed column positions, then answers lookups by id or by name substring over
 * that list. The constructor runs the whole parse: raw rows fill lines first, then atms is built
 * from them, and getAtm reads those raw rows. formatResult is a static console printer for any
 * Atm.
 */
package me.dalrenix.csv;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public class AtmReader{
	private String filePath ;
	/**
	 * Raw rows, each a Vector of String fields; createAtms appends to it, so calling it again adds
	 * the rows a second time.
	 */
	private Vector lines = new Vector();
	private Vector atms = new Vector();
	public AtmReader(String path) throws Exception{
		filePath = path ;
		atms = createAtms();
	}
	public Vector	getAtm(int rowIndex){
		return (Vector)lines.elementAt(rowIndex);
	}
	public Vector getAllAtms(){
		return atms;
	}
	public Vector createAtms() throws Exception {
		char c ;
		int inputInt ;
		String text = "" ;
		Vector line = new Vector();
		// The path is taken from the classpath root; a row is only stored when its newline is
		// read, so a last line without one is dropped.
		InputStream is = this.getClass().getResourceAsStream("/"+filePath);
		Reader inStream = new InputStreamReader(is,"UTF-8");
		while( (inputInt = inStream.read()) != -1 ) {
			c = (char)inputInt ;
			switch(c){
			//Column delimiter	
			case ','      :
				// No quoting is handled: every comma ends a field.
				line.addElement(text);
				text = new String();
				break ;
			//Row delimiter	
			case '\n'     :
				line.addElement(text);
				lines.addElement(line);
				text = new String();
				line = new Vector();
				break ;
			//Carriage return(SKIP)
			case '\r'     :
				break ;
			//Other			
			default       :
				text += c ;
			}
		}
		inStream.close();
		return wrapAllAtms();
	}
	private Vector wrapAllAtms(){
		Vector atms = new Vector();
		for(int i = 0 ;i < lines.size();i++){
			Atm atm     = wrapInfoInAtmModel(getAtm(i));
			atms.addElement(atm);
		}
		return atms ;
	}
	
	public Atm search(int id)throws Exception{
		for(int i = 0,n=atms.size(); i < n; i++){
			if( ((Atm)atms.elementAt(i)).getId() == id )
		    return (Atm)atms.elementAt(i) ;
		}
		return null;
	}
	/**
	 * The loop body returns on its first pass, so this is a plain case-sensitive substring test;
	 * an empty findStr matches every name.
	 */
	private boolean match(String str,String findStr){
	int idx = 0;
	for (;;){
	idx = str.indexOf(findStr, idx);
	if (idx == -1) return false;
	else return true;
	}
	}
	public Vector searchByName(String subname)throws Exception{
		Vector atmsResults = new Vector();
		for(int i = 0,n = atms.size(); i < n;i++ ){
			if( match( ((Atm)atms.elementAt(i)).getName() ,subname ) )
				atmsResults.addElement( atms.elementAt(i) );
		}
		return  atmsResults ;
	}

	/**
	 * Columns 0-8 and 11-12 are read and 9-10 ignored; a row needs at least 13 fields, and a
	 * non-numeric id, branch id or coordinate, such as a header row, makes parsing throw and
	 * aborts construction.
	 */
	private Atm wrapInfoInAtmModel(Vector result){
		if(result != null){
			Atm atm = new Atm(Integer.parseInt((String)result.elementAt(0)));
				atm.setName((String)result.elementAt(1));
				atm.setCode((String)result.elementAt(2));
				atm.setTerminal((String)result.elementAt(3));
				atm.setSerial((String)result.elementAt(4));
				atm.setType((String)result.elementAt(5));
				atm.setEnable((String)result.elementAt(6));
				atm.setAddress((String)result.elementAt(7));
				atm.setBranchId(Integer.parseInt((String)result.elementAt(8)));
				atm.setLat(Double.parseDouble((String)result.elementAt(11)));
				atm.setLng(Double.parseDouble((String)result.elementAt(12)));
			return atm;
		}
		return null ;
	}
	
	public static void formatResult(Atm result){
		if(result != null){
			System.out.print("id: "+result.getId()+"\t");	
			System.out.print("name: "+result.getName()+"\t");
			System.out.print("Code: "+result.getCode()+"\t");
			System.out.print("Terminal: "+result.getTerminal()+"\t");
			System.out.print("Serial: "+result.getSerial()+"\t");
			System.out.print("Type: "+result.getType()+"\t");
			System.out.print("Enable: "+result.isEnabled()+"\t");
			System.out.print("Address: "+result.getAddress()+"\t");
			System.out.print("branchid: "+result.getBranchId()+"\t");
			System.out.print("Lng: "+result.getLng()+"\t");
			System.out.print("Lat: "+result.getLat()+"\t");
			System.out.println();
		}
	}
}
