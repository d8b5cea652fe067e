package com.misavio.fingerprintbloodpressureprank;

/**
 * Female scanner screen: the same scan as ECGscannerMale, ending on ResultFemale.
 */
public class ECGscannerFemale extends ECGscannerMale {

	public ECGscannerFemale() {
		resultScreen = ResultFemale.class;
	}
}
