/*
 * Stand-in for Luxand FaceSDK (com.luxand.FSDK, a commercial native library that no registry serves): face
 * detection, face templates, matching and the face tracker with its memory file, computed from the picture's
 * pixels with stubs.device.FaceFinder. A template (1040 bytes) holds a 32x32 grey thumbnail of the upper face:
 * the square as wide as the face region, from its top (so a picture cut below the eyes still gives the same
 * template), normalised to zero mean and equal spread; the similarity of two templates falls with the
 * thumbnails' distance (1 - correlation).
 * ActivateLibrary is the SDK's licence check: it refuses every key. Every other call answers
 * FSDKE_NOT_ACTIVATED until Initialize() has run. (The server stand-in makes its templates with template(HImage, Rect).)
 */
package com.luxand;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.device.FaceFinder;

public class FSDK {
    public static final int FSDKE_OK = 0;
    public static final int FSDKE_NOT_ACTIVATED = -2;
    public static final int FSDKE_INVALID_ARGUMENT = -4;
    public static final int FSDKE_IO_ERROR = -5;
    public static final int FSDKE_FACE_NOT_FOUND = -7;
    public static final int FSDKE_BAD_FILE_FORMAT = -12;
    public static final int FSDKE_ID_NOT_FOUND = -18;

    private static final int SIDE = 32, HEAD = 16, SIZE = HEAD + SIDE * SIDE;
    private static final int MAGIC = 0x46534454;
    private static final String MEMORY_MAGIC = "FSDK tracker memory 1";
    private static final int TEMPLATES_PER_ID = 16;

    private static volatile boolean initialized;

    public static class HImage {
        int[] argb;
        int width, height;
    }

    public static class TFacePosition {
        public int xc, yc, w, h;
        public double angle;
    }

    public static class FSDK_FaceTemplate {
        public byte[] template = new byte[SIZE];
    }

    public static class HTracker {
        boolean created;
        long nextId;
        final Map<String, String> parameters = new HashMap<>();
        final Map<Long, List<byte[]>> memory = new LinkedHashMap<>();
        final Map<Long, String> names = new HashMap<>();
        final Map<Long, TFacePosition> inFrame = new HashMap<>();

        void reset() {
            created = true;
            nextId = 1;
            parameters.clear();
            memory.clear();
            names.clear();
            inFrame.clear();
        }
    }

    public static int ActivateLibrary(String licenseKey) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int Initialize() {
        initialized = true;
        return FSDKE_OK;
    }

    /**
     * Both flags are ignored and only the resize width is checked. In FaceSDK the flags turn on
     * detection of rotated faces and the estimate of their angle, while DetectFace here always
     * reports angle 0.
     */
    public static int SetFaceDetectionParameters(boolean handleArbitraryRotations, boolean determineFaceRotationAngle, int internalResizeWidth) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        return internalResizeWidth > 0 ? FSDKE_OK : FSDKE_INVALID_ARGUMENT;
    }

    /**
     * The threshold only has to be positive and has no effect on detection here. In FaceSDK it
     * sets how readily a face is reported.
     */
    public static int SetFaceDetectionThreshold(int threshold) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        return threshold > 0 ? FSDKE_OK : FSDKE_INVALID_ARGUMENT;
    }

    public static int LoadImageFromJpegBuffer(HImage image, byte[] buffer, int length) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (image == null || buffer == null || length <= 0 || length > buffer.length) return FSDKE_INVALID_ARGUMENT;
        // BitmapFactory decodes any format Android supports, so PNG and other non-JPEG buffers
        // load here as well, while the FaceSDK call is meant for JPEG data.
        Bitmap b = BitmapFactory.decodeByteArray(buffer, 0, length);
        if (b == null) return FSDKE_BAD_FILE_FORMAT;
        image.width = b.getWidth();
        image.height = b.getHeight();
        image.argb = new int[image.width * image.height];
        b.getPixels(image.argb, 0, image.width, 0, 0, image.width, image.height);
        return FSDKE_OK;
    }

    /** Drops the picture's pixels; the handle then holds no picture. */
    public static int FreeImage(HImage image) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (image == null) return FSDKE_INVALID_ARGUMENT;
        image.argb = null;
        return FSDKE_OK;
    }

    public static int DetectFace(HImage image, TFacePosition position) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (image == null || image.argb == null || position == null) return FSDKE_INVALID_ARGUMENT;
        Rect r = FaceFinder.find(image.argb, image.width, image.height);
        if (r == null) return FSDKE_FACE_NOT_FOUND;
        position.xc = r.centerX();
        position.yc = r.centerY();
        position.w = r.width();
        position.h = r.height();
        position.angle = 0;
        return FSDKE_OK;
    }

    /**
     * The position's angle is ignored, so the region is always read unrotated. FaceSDK uses the
     * angle to turn the face upright before building the template.
     */
    public static int GetFaceTemplateInRegion(HImage image, TFacePosition position, FSDK_FaceTemplate faceTemplate) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (image == null || image.argb == null || position == null || faceTemplate == null) return FSDKE_INVALID_ARGUMENT;
        int left = Math.max(0, position.xc - position.w / 2), top = Math.max(0, position.yc - position.h / 2);
        int right = Math.min(image.width, left + position.w), bottom = Math.min(image.height, top + position.h);
        if (right - left < 2 || bottom - top < 2) return FSDKE_FACE_NOT_FOUND;
        faceTemplate.template = template(image, new Rect(left, top, right, bottom));
        return FSDKE_OK;
    }

    public static int MatchFaces(FSDK_FaceTemplate first, FSDK_FaceTemplate second, float[] similarity) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (first == null || second == null || similarity == null || similarity.length == 0
                || !valid(first.template) || !valid(second.template)) return FSDKE_INVALID_ARGUMENT;
        similarity[0] = similarity(first.template, second.template);
        return FSDKE_OK;
    }

    /** The similarity above which two faces count as one person when a share `far` of strangers may pass. */
    public static int GetMatchingThresholdAtFAR(float far, float[] threshold) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (far < 0 || far > 1 || threshold == null || threshold.length == 0) return FSDKE_INVALID_ARGUMENT;
        threshold[0] = 1f - far / 10f;
        return FSDKE_OK;
    }

    // ---- tracker ----

    public static int CreateTracker(HTracker tracker) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null) return FSDKE_INVALID_ARGUMENT;
        tracker.reset();
        return FSDKE_OK;
    }

    /** Drops the tracker with its memory; it must be created again before use. */
    public static int FreeTracker(HTracker tracker) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null) return FSDKE_INVALID_ARGUMENT;
        tracker.reset();
        tracker.created = false;
        return FSDKE_OK;
    }

    /** Forgets the memory and the parameters. */
    public static int ClearTracker(HTracker tracker) {
        return CreateTracker(tracker);
    }

    /** "Name=value;Name=value;". A malformed pair sets errpos[0] to its position (from 1). */
    public static int SetTrackerMultipleParameters(HTracker tracker, String parameters, int[] errpos) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created || parameters == null) return FSDKE_INVALID_ARGUMENT;
        int start = 0;
        for (String pair : parameters.split(";", -1)) {
            int eq = pair.indexOf('=');
            if (!pair.trim().isEmpty()) {
                if (eq <= 0) {
                    if (errpos != null && errpos.length > 0) errpos[0] = start + 1;
                    return FSDKE_INVALID_ARGUMENT;
                }
                tracker.parameters.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
            start += pair.length() + 1;
        }
        if (errpos != null && errpos.length > 0) errpos[0] = 0;
        return FSDKE_OK;
    }

    /**
     * Finds the face in the frame and gives it an ID: the ID of the remembered face it matches best (at or above
     * the tracker's Threshold), else a new one. Unnamed IDs are forgotten once the face has left the frame.
     */
    public static int FeedFrame(HTracker tracker, long cameraIdx, HImage image, long[] faceCount, long[] ids) {
        // cameraIdx is ignored and at most one face is reported per frame. FaceSDK's tracker
        // reports every face it finds, up to the length of ids.
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created || image == null || image.argb == null || faceCount == null || ids == null)
            return FSDKE_INVALID_ARGUMENT;
        tracker.inFrame.clear();
        Rect r = FaceFinder.find(image.argb, image.width, image.height);
        faceCount[0] = 0;
        if (r == null || ids.length == 0) {
            tracker.memory.keySet().removeIf(id -> !tracker.names.containsKey(id));
            return FSDKE_OK;
        }
        byte[] t = template(image, r);
        long best = 0;
        float bestScore = -1;
        for (Map.Entry<Long, List<byte[]>> e : tracker.memory.entrySet()) {
            for (byte[] known : e.getValue()) {
                float s = similarity(t, known);
                if (s > bestScore) {
                    bestScore = s;
                    best = e.getKey();
                }
            }
        }
        if (bestScore < parameter(tracker, "Threshold", 0.996)) {
            best = tracker.nextId++;
            tracker.memory.put(best, new ArrayList<>());
        }
        List<byte[]> known = tracker.memory.get(best);
        if (bestScore < 0.9995 && known.size() < TEMPLATES_PER_ID
                && templates(tracker) < parameter(tracker, "MemoryLimit", 2000)) known.add(t);
        TFacePosition p = new TFacePosition();
        p.xc = r.centerX();
        p.yc = r.centerY();
        p.w = r.width();
        p.h = r.height();
        tracker.inFrame.put(best, p);
        faceCount[0] = 1;
        ids[0] = best;
        return FSDKE_OK;
    }

    /**
     * cameraIdx is ignored here as well: positions are kept only for the last frame fed, whatever
     * camera it came from.
     */
    public static int GetTrackerFacePosition(HTracker tracker, long cameraIdx, long id, TFacePosition position) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || position == null) return FSDKE_INVALID_ARGUMENT;
        TFacePosition p = tracker.inFrame.get(id);
        if (p == null) return FSDKE_ID_NOT_FOUND;
        position.xc = p.xc;
        position.yc = p.yc;
        position.w = p.w;
        position.h = p.h;
        position.angle = p.angle;
        return FSDKE_OK;
    }

    /** Names an ID, which keeps it in the memory; an empty name takes the name away. */
    public static int SetName(HTracker tracker, long id, String name) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created) return FSDKE_INVALID_ARGUMENT;
        if (!tracker.memory.containsKey(id)) return FSDKE_ID_NOT_FOUND;
        if (name == null || name.isEmpty()) tracker.names.remove(id);
        else tracker.names.put(id, name);
        return FSDKE_OK;
    }

    /** names[0] gets the ID's name, or "" for an unnamed or unknown ID. */
    public static int GetAllNames(HTracker tracker, long id, String[] names, long maxSizeInBytes) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created || names == null || names.length == 0) return FSDKE_INVALID_ARGUMENT;
        String name = tracker.names.getOrDefault(id, "");
        if (name.length() >= maxSizeInBytes) return FSDKE_INVALID_ARGUMENT;
        names[0] = name;
        return FSDKE_OK;
    }

    /** Forgets the ID with its name and face templates. */
    public static int PurgeID(HTracker tracker, long id) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created) return FSDKE_INVALID_ARGUMENT;
        tracker.memory.remove(id);
        tracker.names.remove(id);
        tracker.inFrame.remove(id);
        return FSDKE_OK;
    }

    /** Writes the named IDs with their names and templates. */
    public static int SaveTrackerMemoryToFile(HTracker tracker, String fileName) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || !tracker.created || fileName == null) return FSDKE_INVALID_ARGUMENT;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName))) {
            out.writeUTF(MEMORY_MAGIC);
            out.writeLong(tracker.nextId);
            out.writeInt(tracker.names.size());
            for (Map.Entry<Long, List<byte[]>> e : tracker.memory.entrySet()) {
                if (!tracker.names.containsKey(e.getKey())) continue;
                out.writeLong(e.getKey());
                out.writeUTF(tracker.names.get(e.getKey()));
                out.writeInt(e.getValue().size());
                for (byte[] t : e.getValue()) out.write(t);
            }
            return FSDKE_OK;
        } catch (IOException e) {
            return FSDKE_IO_ERROR;
        }
    }

    public static int LoadTrackerMemoryFromFile(HTracker tracker, String fileName) {
        if (!initialized) return FSDKE_NOT_ACTIVATED;
        if (tracker == null || fileName == null) return FSDKE_INVALID_ARGUMENT;
        HTracker loaded = new HTracker();
        loaded.reset();
        try (DataInputStream in = new DataInputStream(new FileInputStream(fileName))) {
            if (!MEMORY_MAGIC.equals(in.readUTF())) return FSDKE_BAD_FILE_FORMAT;
            loaded.nextId = in.readLong();
            for (int i = in.readInt(); i > 0; i--) {
                long id = in.readLong();
                loaded.names.put(id, in.readUTF());
                List<byte[]> templates = new ArrayList<>();
                for (int n = in.readInt(); n > 0; n--) {
                    byte[] t = new byte[SIZE];
                    in.readFully(t);
                    templates.add(t);
                }
                loaded.memory.put(id, templates);
            }
        } catch (java.io.FileNotFoundException e) {
            return FSDKE_IO_ERROR;
        } catch (IOException | RuntimeException e) {
            return FSDKE_BAD_FILE_FORMAT;
        }
        tracker.reset();
        tracker.nextId = loaded.nextId;
        tracker.memory.putAll(loaded.memory);
        tracker.names.putAll(loaded.names);
        return FSDKE_OK;
    }

    // ---- templates ----

    private static byte[] template(HImage image, Rect face) {
        Rect r = new Rect(face.left, face.top, face.right, face.top + Math.min(face.width(), face.height()));
        double[] g = new double[SIDE * SIDE];
        double mean = 0;
        for (int ty = 0; ty < SIDE; ty++) {
            for (int tx = 0; tx < SIDE; tx++) {
                int x0 = r.left + tx * r.width() / SIDE, x1 = Math.max(x0 + 1, r.left + (tx + 1) * r.width() / SIDE);
                int y0 = r.top + ty * r.height() / SIDE, y1 = Math.max(y0 + 1, r.top + (ty + 1) * r.height() / SIDE);
                double sum = 0;
                for (int y = y0; y < y1; y++)
                    for (int x = x0; x < x1; x++) sum += FaceFinder.grey(image.argb[y * image.width + x]);
                g[ty * SIDE + tx] = sum / ((x1 - x0) * (y1 - y0));
                mean += g[ty * SIDE + tx];
            }
        }
        mean /= g.length;
        double spread = 0;
        for (double v : g) spread += (v - mean) * (v - mean);
        spread = Math.sqrt(spread / g.length) + 1e-6;
        ByteBuffer out = ByteBuffer.allocate(SIZE);
        out.putInt(MAGIC).position(HEAD);
        for (double v : g) out.put((byte) Math.max(-127, Math.min(127, Math.round((v - mean) / spread * 40))));
        return out.array();
    }

    private static boolean valid(byte[] t) {
        return t != null && t.length == SIZE && ByteBuffer.wrap(t).getInt() == MAGIC;
    }

    private static float similarity(byte[] a, byte[] b) {
        double sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
        int n = SIDE * SIDE;
        for (int i = HEAD; i < SIZE; i++) {
            sa += a[i];
            sb += b[i];
            saa += a[i] * a[i];
            sbb += b[i] * b[i];
            sab += a[i] * b[i];
        }
        double cov = sab - sa * sb / n, va = saa - sa * sa / n, vb = sbb - sb * sb / n;
        double correlation = va <= 0 || vb <= 0 ? 0 : cov / Math.sqrt(va * vb);
        return (float) Math.max(0, 1 - (1 - correlation) / 10);
    }

    private static double parameter(HTracker tracker, String name, double fallback) {
        try {
            return Double.parseDouble(tracker.parameters.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int templates(HTracker tracker) {
        int n = 0;
        for (List<byte[]> t : tracker.memory.values()) n += t.size();
        return n;
    }
}
