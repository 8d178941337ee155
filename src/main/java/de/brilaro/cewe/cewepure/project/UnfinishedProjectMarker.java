/*
 * Persists at most one project id in a file in the app's files directory, marking a project that
 * was created but not finished; put overwrites the id and clear deletes the file.
 */
package de.brilaro.cewe.cewepure.project;

import android.content.Context;

import de.brilaro.cewe.project.CWWorkspace;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UnfinishedProjectMarker {
    File mFile;

    public UnfinishedProjectMarker(Context context) {
        mFile = new File(context.getFilesDir(), "unfinished_project");
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public String get() {
        try (DataInputStream in = new DataInputStream(new FileInputStream(mFile))) {
            return in.readUTF();
        } catch (IOException e) {
        }
        return null;
    }

    public void put(String projectId) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mFile))) {
            out.writeUTF(projectId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        mFile.delete();
    }

    /**
     * Removes the recorded project from the workspace and forgets it; does nothing when no id is
     * recorded.
     */
    public void cleanup(CWWorkspace ws) {
        String projectId = get();
        if (projectId == null) {
            return;
        }
        ws.remove(projectId);
        clear();
    }
}
