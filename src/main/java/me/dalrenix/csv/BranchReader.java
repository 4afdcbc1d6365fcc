/*
 * Loads branch records from a semicolon-separated classpath resource when constructed, converting
 * each row to a Branch by fixed column positions and keeping them for lookup by id or name
 * substring. Raw rows collect in lines, then wrapAllBranches builds branches from them in file
 * order. While each row is converted its raw fields are echoed to standard output, so construction
 * prints every branch.
 */
package me.dalrenix.csv;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public class BranchReader {
	private String filePath ;
	/**
	 * Raw rows as Vectors of String fields, indexed by getBranch in file order.
	 */
	private Vector  lines = new Vector();
	private Vector  branches = new Vector();
	public BranchReader(String path) throws Exception{
		filePath = path ;
		branches = createBranches();
	}
	public Vector	getBranch(int rowIndex){
		return (Vector)lines.elementAt(rowIndex);
	}
	public Vector getAllBranches(){
		return branches;
	}
	public Vector createBranches() throws Exception {
		char c ;
		int inputInt ;
		String text = "" ;
		Vector line = new Vector();
		// Fields end at ';' and rows at '\n'; '\r' is dropped so CRLF files parse the same, and
		// text after the last newline is never stored.
		InputStream is = this.getClass().getResourceAsStream("/"+filePath);
		Reader inStream = new InputStreamReader(is,"UTF-8");
		while( (inputInt = inStream.read()) != -1 ) {
			c = (char)inputInt ;
			switch(c){
			//Column delimiter	
			case ';'      :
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
		return wrapAllBranches();
	}
	private Vector wrapAllBranches(){
		Vector branches = new Vector();
		for(int i = 0 ;i < lines.size();i++){
			Branch branch     = wrapInfoInBranchModel(getBranch(i));
			branches.addElement(branch);
		}
		return branches ;
	}
	
	/**
	 * Linear scan returning the first branch with this id, or null when none matches.
	 */
	public Branch search(int id)throws Exception{
		for(int i = 0,n=branches.size(); i < n; i++){
			if( ((Branch)branches.elementAt(i)).getId() == id )
		    return (Branch)branches.elementAt(i) ;
		}
		return null;
	}
	/**
	 * Returns on the first indexOf, so this is a case-sensitive containment test; an empty findStr
	 * matches every name.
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
		Vector branchesResults = new Vector();
		for(int i = 0,n = branches.size(); i < n;i++ ){
			if( match( ((Branch)branches.elementAt(i)).getName() ,subname ) )
				branchesResults.addElement( branches.elementAt(i) );
		}
		return  branchesResults ;
	}

	private Branch wrapInfoInBranchModel(Vector result){
		if(result != null){
			// Echoes the raw fields before parsing; it reads index 15, so a row with fewer than 16
			// fields fails here before any Branch is made.
			System.out.println("id: "+result.elementAt(0));
			System.out.println("name: "+result.elementAt(1));
			System.out.println("code: "+result.elementAt(2));
			System.out.println("degree: "+result.elementAt(3));
			System.out.println("postal_code:  "+result.elementAt(4));
			System.out.println("address: "+result.elementAt(5));
			System.out.println("tel: "+result.elementAt(6));
			System.out.println("fax: "+result.elementAt(7));
			System.out.println("counter_count: "+result.elementAt(8));
			System.out.println("section_id "+ result.elementAt(9));
			System.out.println("enabled "+ result.elementAt(10));
			System.out.println("is virtual "+ result.elementAt(11));
			System.out.println("lat: "+result.elementAt(14));
			System.out.println("lng: "+result.elementAt(15));
			
			
			// Columns 12 and 13 are skipped; id, counter count and section id must be integers and
			// lat/lng decimals, or parsing throws and stops construction.
			Branch branch = new Branch(Integer.parseInt((String)result.elementAt(0)));
				branch.setName((String)result.elementAt(1));
				branch.setCode((String)result.elementAt(2));
				branch.setDegree((String)result.elementAt(3));
				branch.setPostalCode((String)result.elementAt(4));
				branch.setAddress((String)result.elementAt(5));
				branch.setTelNumber((String)result.elementAt(6));
				branch.setFaxNumber((String)result.elementAt(7));
				branch.setCounterCount(Integer.parseInt((String)result.elementAt(8)));
				branch.setSectionId(Integer.parseInt((String)result.elementAt(9)));
				branch.setEnable((String)result.elementAt(10));
				branch.setVirtual((String)result.elementAt(11));
				branch.setLat(Double.parseDouble((String)result.elementAt(14)));
				branch.setLng(Double.parseDouble((String)result.elementAt(15)));
			return branch;
		}
		return null ;
	}

	/**
	 * Prints values tab-separated on one line without labels, with longitude before latitude.
	 */
	public static void formatResult(Branch result){
		if(result != null){
			System.out.print(result.getId()+"\t");	
			System.out.print(result.getName()+"\t");
			System.out.print(result.getCode()+"\t");
			System.out.print(result.getDegree()+"\t");
			System.out.print(result.getPostalCode()+"\t");
			System.out.print(result.getAddress()+"\t");
			System.out.print(result.getTelNumber()+"\t");
			System.out.print(result.getFaxNumber()+"\t");
			System.out.print(result.getCounterCount()+"\t");
			System.out.print(result.getSectionId()+"\t");
			System.out.print(result.isEnabled()+"\t");
			System.out.print(result.isVirtual()+"\t");
			System.out.print(result.getLng()+"\t");
			System.out.print(result.getLat()+"\t");
			System.out.println();
		}
	}
}
