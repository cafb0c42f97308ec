# Replaces the app's real server (api.example / content.example) with a local stub for tests.
import argparse, hashlib, io, json, math, os, re, ssl, sqlite3, struct, sys, tempfile, threading, wave, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

STUBS = Path(__file__).resolve().parent
SEED = STUBS / "seed.sql"
WWW = STUBS / "www"
SUBMISSIONS = STUBS.parent / "target" / "stub-server" / "submissions.jsonl"
INSTRUCTIONS = "/c502aa2f45b4f7c61b2c33acac48621238f91fde.html"
ADD_APIS = {
    "add_priest_from_family.php": ("menu_id", "related_to", "relation"),
    "add_people": ("name", "phone"),
    "add_contact_from_phone": ("category_id", "name", "phone"),
}
write_lock = threading.Lock()


def png(name, width, height):
    rgb = bytes(192 + b // 4 for b in hashlib.md5(name.encode()).digest()[:3])  # light, so dark text stays readable
    rows = (b"\x00" + rgb * width) * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    ihdr = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


def tone_wav(seconds=2, freq=440, rate=8000):
    samples = [int(12000 * math.sin(2 * math.pi * freq * i / rate)) for i in range(seconds * rate)]
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(struct.pack("<%dh" % len(samples), *samples))
    return buf.getvalue()


def database_bytes():
    fd, path = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    try:
        conn = sqlite3.connect(path)
        conn.executescript(SEED.read_text())
        conn.close()
        return Path(path).read_bytes()
    finally:
        os.unlink(path)


def contact_categories(menu):
    conn = sqlite3.connect(":memory:")
    conn.executescript(SEED.read_text())
    rows = conn.execute("SELECT category_id, category_name FROM contact_categories WHERE menu_id = ? ORDER BY rowid",
                        (menu,)).fetchall()
    conn.close()
    return [{"category_id": c, "category_name": n} for c, n in rows]


def store(record):
    with write_lock:
        SUBMISSIONS.parent.mkdir(parents=True, exist_ok=True)
        with open(SUBMISSIONS, "a", encoding="utf-8") as f:
            f.write(json.dumps(record) + "\n")


class Server(ThreadingHTTPServer):
    def handle_error(self, request, client_address):  # one log line instead of a traceback (e.g. failed TLS handshake)
        sys.stderr.write("%s connection error: %s\n" % (client_address[0], sys.exc_info()[1]))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s %s\n" % (self.address_string(), self.headers.get("Host", "-") if self.headers else "-",
                                         fmt % args))

    def send(self, code, body, ctype="application/json"):
        if isinstance(body, dict):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_request({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8") if length else ""
        self.handle_request({k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()})

    def handle_request(self, form):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/api.php":
            return self.api(query, form)
        if url.path == INSTRUCTIONS:
            return self.send(200, (WWW / INSTRUCTIONS[1:]).read_bytes(), "text/html; charset=utf-8")
        m = re.fullmatch(r"/(icons|images)/([^/]+)\.png", url.path)
        if m:
            size = (48, 48) if m.group(1) == "icons" else (320, 480)
            return self.send(200, png(m.group(2), *size), "image/png")
        m = re.fullmatch(r"/media/([^/]+)\.wav", url.path)
        if m:
            return self.send(200, tone_wav(), "audio/wav")
        self.send(404, b"not found\n", "text/plain")

    def api(self, query, form):
        api, error = query.get("api"), {"status": "error"}
        if api == "get_database":
            appid = form.get("appid") or query.get("appid")
            if not appid:
                return self.send(200, error)
            if appid != "mandmdemo":
                return self.send(403, error)
            return self.send(200, database_bytes(), "application/octet-stream")
        if api == "get_contact_categories":
            fields = {**query, **form}
            if not fields.get("appid") or not fields.get("menu"):
                return self.send(200, error)
            cats = contact_categories(fields["menu"])
            return self.send(200, {"status": "ok" if cats else "error", "contact_categories": cats})
        if api in ADD_APIS:
            if not query.get("appid") or not all(form.get(name) for name in ADD_APIS[api]):
                return self.send(200, error)
            store({"api": api, **query, **form})
            return self.send(200, {"status": "success"})
        self.send(200, error)


def main():
    parser = argparse.ArgumentParser(description="Stub server for the app's api.example / content.example hosts.")
    parser.add_argument("--https-port", type=int, default=443)
    parser.add_argument("--http-port", type=int, default=80)
    args = parser.parse_args()
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(STUBS / "server.crt", STUBS / "server.key")
    https = Server(("127.0.0.1", args.https_port), Handler)
    # Handshake lazily in the worker thread so one slow client cannot block accept().
    https.socket = context.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    http = Server(("127.0.0.1", args.http_port), Handler)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    sys.stderr.write("stub server: https 127.0.0.1:%d, http 127.0.0.1:%d\n" % (args.https_port, args.http_port))
    http.serve_forever()


if __name__ == "__main__":
    main()
