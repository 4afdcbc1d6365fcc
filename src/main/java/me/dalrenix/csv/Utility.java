/*
 * Raises base to an integer power by repeated multiplying, or dividing for negative counts.
 */
package me.dalrenix.csv;

public class Utility{

	public static double pow(double base,int count){
		double result = 1 ;
		if( count > 0 ){
			for(int i = 0; i < count; i++)
				result*= base;
		}else if(count != 0){
			for(int i = 0,cnt = Math.abs(count); i < cnt; i++)
				result/= base;
		}
		return result;
	}
	
}
