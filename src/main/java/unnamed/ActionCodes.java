/*
 * Declares integer action codes as interface constants, so implementing classes can use them by
 * simple name; interface fields are implicitly public, static and final, so each value is a
 * compile-time constant usable as a switch case label.
 */
package unnamed;

/** 
 *
 * ActionCodes.java
 * 
 * This class represents an interface for 
 * actions to define related codes (called action codes).
 * 
 */
public interface ActionCodes
{
	/**
	 * The only negative code; every other value here is positive, so -1 never collides with them.
	 */
	final static int CODE_MINUS_1 = - 1;

	final static int CODE_11 = 11;
	final static int CODE_12 = 12;
	final static int CODE_13 = 13;
	final static int CODE_14 = 14;
	final static int CODE_15 = 15;
	final static int CODE_16 = 16;
	final static int CODE_17 = 17;
	final static int CODE_18 = 18;
	final static int CODE_19 = 19;
	/**
	 * Shares the value 19 with CODE_19, so comparisons cannot tell them apart and one switch
	 * cannot list both as case labels.
	 */
	final static int CODE_19_ALT = 19;
	
	final static int CODE_20 = 20;
	
	final static int CODE_21 = 21;
	final static int CODE_22 = 22;
	final static int CODE_23 = 23;
	final static int CODE_24 = 24;
	final static int CODE_25 = 25;
	final static int CODE_26 = 26;

	final static int CODE_31 = 31;
	final static int CODE_32 = 32;
	final static int CODE_33 = 33;
	final static int CODE_34 = 34;
	final static int CODE_35 = 35;
	final static int CODE_36 = 36;
	final static int CODE_37 = 37;
	final static int CODE_38 = 38;
	final static int CODE_39 = 39;
	
	final static int CODE_40 = 40;
	final static int CODE_41 = 41;
	final static int CODE_42 = 42;

	final static int CODE_43 = 43;
	final static int CODE_44 = 44;
	final static int CODE_45 = 45;
	final static int CODE_46 = 46;
	final static int CODE_47 = 47;
	final static int CODE_48 = 48;	
	
	final static int CODE_51 = 51;
	final static int CODE_52 = 52;
	final static int CODE_53 = 53;
	final static int CODE_54 = 54;
	final static int CODE_55 = 55;
	final static int CODE_56 = 56;
	final static int CODE_57 = 57;	
	final static int CODE_58 = 58;
	final static int CODE_59 = 59;
	

	final static int CODE_71 = 71;
	final static int CODE_72 = 72;
	final static int CODE_73 = 73;
	final static int CODE_74 = 74;
	final static int CODE_75 = 75;
	final static int CODE_76 = 76;
	/**
	 * Sits with the 70s group but holds 118; values follow declaration groups, not numeric order,
	 * so check the whole interface before picking a new number.
	 */
	final static int CODE_118 = 118;


	final static int CODE_81 = 81;
	final static int CODE_82 = 82;
	final static int CODE_83 = 83;
	final static int CODE_84 = 84;
	

	final static int CODE_91 = 91;
	/**
	 * Codes 115 to 117, like CODE_119, are placed in the 90s group rather than by value.
	 */
	final static int CODE_115 = 115;
	final static int CODE_116 = 116;
	final static int CODE_117 = 117;
	final static int CODE_92 = 92;
	final static int CODE_93 = 93;
	final static int CODE_94 = 94;
	final static int CODE_95 = 95;
	final static int CODE_96 = 96;
	final static int CODE_97 = 97;
	final static int CODE_98 = 98;
	final static int CODE_110 = 110;
    final static int CODE_119 = 119;
	
	final static int CODE_111 = 111;
	final static int CODE_112 = 112;
	final static int CODE_113 = 113;
	
	/**
	 * Largest code; no value from 120 to 199 is used.
	 */
	final static int CODE_200 = 200;	
}
