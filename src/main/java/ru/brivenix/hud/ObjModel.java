/*
 * Parses an OBJ text file, with optional diffuse colors from an MTL file, into a flat triangle
 * list: one position triple and one RGB color per triangle corner. load is the only way to build
 * an instance. It rescales the model so its largest extent is 2 units, centers it on X and Z, and
 * rests its lowest point on y = 0. draw emits every corner into a BufferBuilder with the given
 * matrix and one shared alpha. load returns null instead of throwing for missing, unreadable,
 * malformed, empty or oversized input.
 */
package ru.brivenix.hud;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.util.math.vector.Matrix4f;

final class ObjModel {
    /**
     * Files over 50,000 vertices or 100,000 triangles are rejected outright, not truncated.
     */
    private static final int MAX_VERTICES = 50_000;
    private static final int MAX_TRIANGLES = 100_000;
    /**
     * Marks a vertex without an inline color. Parsed colors are always in 0..0xFFFFFF, so -1
     * cannot clash with them.
     */
    private static final int NO_COLOR = -1;

    /**
     * Three floats per corner, in the same order as colors; colors.length equals the corner count.
     */
    private final float[] positions;
    private final int[] colors;

    private ObjModel(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    static ObjModel load(Path path) {
        if (path == null || !Files.isRegularFile(path)) {
            return null;
        }

        List<Vertex> vertices = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        List<Integer> indexColors = new ArrayList<>();
        Map<String, Integer> materials = new LinkedHashMap<>();
        // White until a known material is selected
        int activeColor = 0xFFFFFF;

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("mtllib ")) {
                    // Materials load when the mtllib line is read, so only usemtl lines after it
                    // find colors; an unknown name falls back to white.
                    loadMaterials(path, line.substring("mtllib ".length()).trim(), materials);
                    continue;
                }
                if (line.startsWith("usemtl ")) {
                    activeColor = materials.getOrDefault(line.substring("usemtl ".length()).trim(), 0xFFFFFF);
                    continue;
                }
                if (line.startsWith("v ")) {
                    if (vertices.size() >= MAX_VERTICES) {
                        // Reaching the cap aborts the whole load.
                        return null;
                    }
                    String[] parts = line.split("\\s+");
                    if (parts.length < 4) {
                        continue;
                    }
                    // Three extra numbers after x y z give the vertex its own color, which later
                    // overrides the material color.
                    int vertexColor = parts.length >= 7
                            ? parseColor(parts[4], parts[5], parts[6])
                            : NO_COLOR;
                    vertices.add(new Vertex(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                            Float.parseFloat(parts[3]), vertexColor));
                    continue;
                }
                if (line.startsWith("f ")) {
                    // Faces are fan-triangulated: "1 2 3 4" yields (1,2,3) and (1,3,4). A triangle
                    // with any invalid index is skipped, but previous still advances.
                    String[] parts = line.substring(2).trim().split("\\s+");
                    if (parts.length < 3) {
                        continue;
                    }
                    int first = parseIndex(parts[0], vertices.size());
                    int previous = parseIndex(parts[1], vertices.size());
                    for (int i = 2; i < parts.length; i++) {
                        int current = parseIndex(parts[i], vertices.size());
                        if (first >= 0 && previous >= 0 && current >= 0) {
                            if (indices.size() / 3 >= MAX_TRIANGLES) {
                                return null;
                            }
                            addIndexAndColor(indices, indexColors, first, activeColor);
                            addIndexAndColor(indices, indexColors, previous, activeColor);
                            addIndexAndColor(indices, indexColors, current, activeColor);
                        }
                        previous = current;
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {
            return null;
        }

        if (vertices.isEmpty() || indices.isEmpty()) {
            return null;
        }

        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;
        for (Vertex vertex : vertices) {
            minX = Math.min(minX, vertex.x);
            minY = Math.min(minY, vertex.y);
            minZ = Math.min(minZ, vertex.z);
            maxX = Math.max(maxX, vertex.x);
            maxY = Math.max(maxY, vertex.y);
            maxZ = Math.max(maxZ, vertex.z);
        }

        // Scale is 2 divided by the largest extent; an extent of 4 gives 0.5. The 0.0001 floor
        // avoids dividing by zero when all vertices coincide.
        float scale = 2.0F / Math.max(0.0001F, Math.max(maxY - minY, Math.max(maxX - minX, maxZ - minZ)));
        float centerX = (minX + maxX) * 0.5F;
        float centerZ = (minZ + maxZ) * 0.5F;

        float[] positions = new float[indices.size() * 3];
        int[] colors = new int[indices.size()];
        int offset = 0;
        for (int i = 0; i < indices.size(); i++) {
            Vertex vertex = vertices.get(indices.get(i));
            positions[offset++] = (vertex.x - centerX) * scale;
            positions[offset++] = (vertex.y - minY) * scale;
            positions[offset++] = (vertex.z - centerZ) * scale;
            // An inline vertex color wins over the material color recorded when the face was read.
            colors[i] = vertex.color == NO_COLOR ? indexColors.get(i) : vertex.color;
        }
        return new ObjModel(positions, colors);
    }

    /**
     * Writes position, then color, then ends each vertex, one vertex per stored corner in triangle
     * order.
     */
    void draw(BufferBuilder buffer, Matrix4f matrix, int alpha) {
        for (int vertex = 0; vertex < colors.length; vertex++) {
            int base = vertex * 3;
            int color = colors[vertex];
            buffer.func_227888_a_(matrix, positions[base], positions[base + 1], positions[base + 2])
                    .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, alpha)
                    .func_181675_d();
        }
    }

    int triangleCount() {
        return colors.length;
    }

    int colorAt(int index) {
        return colors[index];
    }

    /**
     * The material file must be a bare name in the OBJ's own folder: separators and ".." are
     * refused, and the normalized parent is checked again. Only newmtl and Kd lines are read, a
     * later Kd for the same name overwrites the earlier one, and on a read error the materials
     * found so far are kept.
     */
    private static void loadMaterials(Path objPath, String materialFile, Map<String, Integer> materials) {
        if (objPath.getParent() == null || materialFile.isEmpty() || materialFile.contains("/")
                || materialFile.contains("\\") || materialFile.contains("..")) {
            return;
        }

        Path mtlPath = objPath.getParent().resolve(materialFile).normalize();
        if (!mtlPath.getParent().equals(objPath.getParent()) || !Files.isRegularFile(mtlPath)) {
            return;
        }
        String currentMaterial = null;
        try (BufferedReader reader = Files.newBufferedReader(mtlPath, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("newmtl ")) {
                    currentMaterial = line.substring("newmtl ".length()).trim();
                } else if (currentMaterial != null && line.startsWith("Kd ")) {
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 4) {
                        materials.put(currentMaterial, parseColor(parts[1], parts[2], parts[3]));
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
    }

    private static void addIndexAndColor(List<Integer> indices, List<Integer> colors, int index, int color) {
        indices.add(index);
        colors.add(color);
    }

    /**
     * OBJ indices are 1-based, and negative ones count back from the vertices read so far. With 10
     * vertices, "3/1/2" gives 2, "-1" gives 9, and "0" or "11" give -1. Non-numeric input throws,
     * which ends the load.
     */
    private static int parseIndex(String value, int vertexCount) {
        String index = value;
        int slash = index.indexOf('/');
        if (slash >= 0) {
            index = index.substring(0, slash);
        }
        if (index.isEmpty()) {
            return -1;
        }
        int parsed = Integer.parseInt(index);
        int zeroBased = parsed < 0 ? vertexCount + parsed : parsed - 1;
        return zeroBased >= 0 && zeroBased < vertexCount ? zeroBased : -1;
    }

    /**
     * If all three values are at most 1, they are read as 0..1 fractions; otherwise they are read
     * as 0..255. For example, "1 0.5 0" becomes 255, 128, 0, that is 0xFF8000.
     */
    private static int parseColor(String red, String green, String blue) {
        float fr = Float.parseFloat(red);
        float fg = Float.parseFloat(green);
        float fb = Float.parseFloat(blue);
        boolean unit = fr <= 1.0F && fg <= 1.0F && fb <= 1.0F;
        int r = clampColor(unit ? fr * 255.0F : fr);
        int g = clampColor(unit ? fg * 255.0F : fg);
        int b = clampColor(unit ? fb * 255.0F : fb);
        return (r << 16) | (g << 8) | b;
    }

    private static int clampColor(float value) {
        // Rounds to the nearest integer and clamps to one byte, so out-of-range input cannot spill
        // into the neighboring channel.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static final class Vertex {
        private final float x;
        private final float y;
        private final float z;
        private final int color;

        private Vertex(float x, float y, float z, int color) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
        }
    }
}
