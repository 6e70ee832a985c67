/*
 * When the TextToSpeech engine finishes starting, sets Locale.CHINA, pitch 1.0 and speech rate 1.0
 * if the engine field is set. The status code n is not checked.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsInitListener
implements TextToSpeech.OnInitListener {
    final VoiceTools voiceTools;

    TtsInitListener(VoiceTools voiceTools) {
        this.voiceTools = voiceTools;
    }

    public final void onInit(int n) {
        if (this.voiceTools.textToSpeech != null) {
            this.voiceTools.textToSpeech.setLanguage(Locale.CHINA);
            this.voiceTools.textToSpeech.setPitch(1.0f);
            this.voiceTools.textToSpeech.setSpeechRate(1.0f);
        }
    }
}
