/*
 * Wraps an Android TextToSpeech engine: initSpeech creates it, speakText queues text, isSpeaking
 * and stop query or halt it, and shutdown releases it and clears the field. Before initSpeech or
 * after shutdown, speakText does nothing and isSpeaking returns false.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

public class VoiceTools {
    TextToSpeech textToSpeech;
    private static VoiceTools voiceTools;
    private Context mContext;

    public VoiceTools(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化语音
     */
    public void initSpeech() {
        textToSpeech = new TextToSpeech(mContext, new TtsInitListener(this));
    }

    /**
     * 说话发音
     */
    public void speakText(String text) {

        if (textToSpeech != null) {
            Log.e("textToSpeech-----------", "----------" + text);
            // QUEUE_ADD appends the text after anything still being spoken instead of interrupting
            // it.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "xxx");
            textToSpeech.isSpeaking();
        }

    }

    /**
     * 关闭组件
     */
    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
    public boolean isSpeaking() {
        if (textToSpeech != null) {
            return textToSpeech.isSpeaking();
        }
        return false;
    }
    /**
     * Unlike the other methods this has no null check, so call it only between initSpeech and
     * shutdown.
     */
    public void stop(){
        textToSpeech.stop();
    }

}
