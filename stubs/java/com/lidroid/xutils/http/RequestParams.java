// Stand-in for xUtils 2.x RequestParams: the request body. Either one entity given by setBodyEntity
// (its bytes are the body, its Content-Type the content type) or form fields and files added by
// addBodyParameter, sent as multipart/form-data.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private HttpEntity bodyEntity;
    private final List<Part> parts = new ArrayList<Part>();
    private final String boundary = "----RequestParams" + Long.toHexString(System.nanoTime());

    private static class Part {
        String name, value, mimeType;
        File file;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        Part p = new Part();
        p.name = name;
        p.value = value;
        parts.add(p);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        Part p = new Part();
        p.name = name;
        p.file = file;
        p.mimeType = mimeType;
        parts.add(p);
    }

    /** Whether there is a body to send. */
    public boolean hasBody() {
        return bodyEntity != null || !parts.isEmpty();
    }

    /** The Content-Type of the body (null if the entity has none). */
    public String getContentType() {
        if (bodyEntity != null) {
            Header h = bodyEntity.getContentType();
            return h == null ? null : h.getValue();
        }
        // Always multipart, even with text fields only. xUtils sends text-only fields as
        // application/x-www-form-urlencoded and uses multipart only once a file is added.
        return "multipart/form-data; boundary=" + boundary;
    }

    /** Writes the body. */
    public void writeBody(OutputStream out) throws IOException {
        if (bodyEntity != null) {
            bodyEntity.writeTo(out);
            return;
        }
        for (Part p : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
            if (p.file != null) {
                head.append("; filename=\"").append(p.file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(p.mimeType).append("\r\n");
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (p.file != null) {
                InputStream in = new FileInputStream(p.file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else if (p.value != null) {
                out.write(p.value.getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
