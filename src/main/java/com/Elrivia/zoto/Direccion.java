/*
 * Holds the base address that download code appends file names to.
 */
package com.Elrivia.zoto;

public class Direccion 
{
	
	public static String urlPrincipal = "https://content.example/otorrino/";
	
	
	
	public void Direccion(){
		
		
	}
}
