/*
 * Keeps one SoundPlayer per integer id and routes string commands to it. The single instance is
 * created on first use, and a player is created on the first command for its id, whatever that
 * command is.
 */
package org.syvirex.video;

import java.util.HashMap;

public class SoundPlayerManager {

    private static SoundPlayerManager sInstance;
    private HashMap<Integer, SoundPlayer> mMap = new HashMap<>();

    public static SoundPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPlayerManager();
        }
        return sInstance;
    }

    /**
     * 根据 type 执行不同的Sound操作 <br>
     * return 1 : type 为 null  <br>
     * return 2 : Id 不是 int  <br>
     * return 3 : soundPlayer 为 NULL  <br>
     * isReady: 已就绪返回 1, 否则返回 0
     */
    public String OperateSound(String type, String id, final String param) {
        String res = "1";
        
        if (type == null) {
            return res;
        }

        int Id;
        try{
            Id = Integer.parseInt(id); 
        } catch (Exception e) {
            return "2";
        }

        // Any command, even stop or isReady, creates a player for an unknown id and keeps it in
        // the map.
        SoundPlayer player = getSoundPlayer(Id);
        
        if(player == null){
            player = createSoundPlayer(Id);
        }

        if (player == null) {
            return "3";
        }

        if ("playUrl".equals(type)) {
            // The parameter is "url@K@flag", where flag "1" turns on looping; without the
            // separator the whole value is the URL and looping is off. A null param throws
            // NullPointerException.
            String[] arr = param.split("@K@");
            if (arr.length >= 2) {
                boolean isLoop = "1".equals(arr[1]);
                player.playByUrl(arr[0], isLoop);
            } else {
                player.playByUrl(param);
            }
        } else if ("pause".equals(type)) {
            player.pause();
        } else if ("resume".equals(type)) {
            player.resume();
        } else if ("stop".equals(type)) {
            player.stop();
        } else if ("setVolume".equals(type)) {
            try {
                // An unparsable volume is printed and the volume stays as it was.
                float fVol = Float.valueOf(param);
                player.setVolume(fVol);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("seekTo".equals(type)) {
            try {
                // Position in ms; the player ignores it unless it is playing.
                int fSec = Integer.parseInt(param);
                player.seekTo(fSec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("isReady".equals(type)) {
            boolean isReady = player.isReady();
            return isReady ? "1" : "0";
        }

        // Every command except isReady returns the empty string, unknown types included.
        return "";
    }

    public SoundPlayer createSoundPlayer(int id) {
        SoundPlayer sound = new SoundPlayer(id);
        // Replaces any player already stored for the same id without stopping it.
        mMap.put(id, sound);
        return sound;
    }

    public SoundPlayer getSoundPlayer(int id) {
        SoundPlayer player = null;
        if (mMap.containsKey(id)) {
            player = mMap.get(id);
        }
        return player;
    }
}
