/*
 * Only declares a callback taking a volume type and a length type.
 */
package com.belvitro.Larva;

public class VoiceLevelReconizer {
	public interface OnVoiceReconizeListener {
		void onVoiceReconize(int vol_type, int lengh_type);
	}
}
