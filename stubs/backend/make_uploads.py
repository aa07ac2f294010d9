#!/usr/bin/env python3
"""Writes the small files that the back-end stand-in serves under user/frontend/web/uploads/
(stubs/backend/data/uploads/): solid-colour PNG images, a one-page PDF and a two-second MP4
(H.264 baseline, 32x32, two uncompressed I_PCM frames, one red and one blue).
Plain Python, no libraries: run it again to rewrite the files."""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "uploads")


def png(name, width, height, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    row = b"\x00" + bytes(rgb) * width
    raw = zlib.compress(row * height, 9)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", raw) + chunk(b"IEND", b""))
    write(name, data)


def pdf(name, title, lines):
    text = "BT /F1 20 Tf 72 760 Td (%s) Tj /F1 12 Tf" % title
    for line in lines:
        text += " 0 -24 Td (%s) Tj" % line
    text += " ET"
    objects = [
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R "
        "/Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    ]
    out = b"%PDF-1.4\n"
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (i, body)).encode("latin-1")
    xref = len(out)
    out += ("xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)).encode()
    for off in offsets:
        out += ("%010d 00000 n \n" % off).encode()
    out += ("trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)).encode()
    write(name, out)


class Bits:
    def __init__(self):
        self.bits = []

    def u(self, n, v):
        self.bits += [(v >> (n - 1 - i)) & 1 for i in range(n)]

    def ue(self, v):
        v += 1
        n = v.bit_length()
        self.u(n - 1, 0)
        self.u(n, v)

    def se(self, v):
        self.ue(2 * v - 1 if v > 0 else -2 * v)

    def align_zero(self):
        while len(self.bits) % 8:
            self.bits.append(0)

    def trailing(self):
        self.bits.append(1)
        self.align_zero()

    def raw(self, data):
        assert len(self.bits) % 8 == 0
        for b in data:
            self.u(8, b)

    def bytes(self):
        assert len(self.bits) % 8 == 0
        return bytes(int("".join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def nal(header, rbsp):
    out = bytearray([header])
    zeros = 0
    for b in rbsp:
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


def box(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I", 8 + len(body)) + kind + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack(">I", (version << 24) | flags), *parts)


def mp4(name, mbs_w, mbs_h, frames_yuv, seconds_per_frame=1):
    sps = Bits()
    sps.u(8, 66); sps.u(8, 0xC0); sps.u(8, 10)          # baseline, constraint_set0/1, level 1.0
    sps.ue(0); sps.ue(0); sps.ue(2); sps.ue(1); sps.u(1, 0)  # sps id, log2_max_frame_num-4, poc type 2, 1 ref
    sps.ue(mbs_w - 1); sps.ue(mbs_h - 1); sps.u(1, 1); sps.u(1, 1); sps.u(1, 0); sps.u(1, 0)
    sps.trailing()
    pps = Bits()
    pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(1, 0); pps.ue(0); pps.ue(0); pps.ue(0)
    pps.u(1, 0); pps.u(2, 0); pps.se(0); pps.se(0); pps.se(0); pps.u(1, 0); pps.u(1, 0); pps.u(1, 0)
    pps.trailing()
    sps_nal, pps_nal = nal(0x67, sps.bytes()), nal(0x68, pps.bytes())
    samples = []
    for idr_id, (y, cb, cr) in enumerate(frames_yuv):
        s = Bits()
        s.ue(0); s.ue(7); s.ue(0); s.u(4, 0); s.ue(idr_id)  # first mb, I slice, pps 0, frame_num 0, idr_pic_id
        s.u(1, 0); s.u(1, 0); s.se(0)                      # dec_ref_pic_marking, slice_qp_delta
        for _ in range(mbs_w * mbs_h):
            s.ue(25)                                       # I_PCM
            s.align_zero()
            s.raw(bytes([y]) * 256 + bytes([cb]) * 64 + bytes([cr]) * 64)
        s.trailing()
        unit = nal(0x65, s.bytes())
        samples.append(struct.pack(">I", len(unit)) + unit)
    width, height = mbs_w * 16, mbs_h * 16
    scale = 1000
    duration = scale * seconds_per_frame * len(samples)
    matrix = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    avcc = box(b"avcC", bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack(">H", len(sps_nal)), sps_nal,
               bytes([1]), struct.pack(">H", len(pps_nal)), pps_nal)
    avc1 = box(b"avc1", b"\x00" * 6, struct.pack(">H", 1), b"\x00" * 16, struct.pack(">HH", width, height),
               struct.pack(">II", 0x480000, 0x480000), b"\x00" * 4, struct.pack(">H", 1), b"\x00" * 32,
               struct.pack(">Hh", 0x18, -1), avcc)

    def moov(chunk_offset):
        stbl = box(b"stbl",
                   full(b"stsd", 0, 0, struct.pack(">I", 1), avc1),
                   full(b"stts", 0, 0, struct.pack(">III", 1, len(samples), scale * seconds_per_frame)),
                   full(b"stsc", 0, 0, struct.pack(">IIII", 1, 1, len(samples), 1)),
                   full(b"stsz", 0, 0, struct.pack(">II", 0, len(samples)), b"".join(struct.pack(">I", len(x)) for x in samples)),
                   full(b"stco", 0, 0, struct.pack(">II", 1, chunk_offset)))
        minf = box(b"minf", full(b"vmhd", 0, 1, b"\x00" * 8),
                   box(b"dinf", full(b"dref", 0, 0, struct.pack(">I", 1), full(b"url ", 0, 1))), stbl)
        mdia = box(b"mdia", full(b"mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, scale, duration, 0x55C4, 0)),
                   full(b"hdlr", 0, 0, b"\x00" * 4, b"vide", b"\x00" * 12, b"VideoHandler\x00"), minf)
        tkhd = full(b"tkhd", 0, 3, struct.pack(">IIIII", 0, 0, 1, 0, duration), b"\x00" * 8,
                    struct.pack(">hhhH", 0, 0, 0, 0), matrix, struct.pack(">II", width << 16, height << 16))
        mvhd = full(b"mvhd", 0, 0, struct.pack(">IIII", 0, 0, scale, duration), struct.pack(">IH", 0x10000, 0x100),
                    b"\x00" * 10, matrix, b"\x00" * 24, struct.pack(">I", 2))
        return box(b"moov", mvhd, box(b"trak", tkhd, mdia))

    ftyp = box(b"ftyp", b"isom", struct.pack(">I", 0x200), b"isomiso2avc1mp41")
    head = len(ftyp) + len(moov(0)) + 8
    write(name, ftyp + moov(head) + box(b"mdat", *samples))


def write(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)
    print("%s: %d bytes" % (name, len(data)))


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    png("banner1.png", 640, 320, (25, 118, 210))      # blue
    png("banner2.png", 640, 320, (56, 142, 60))       # green
    png("course_ssc.png", 160, 160, (251, 140, 0))    # orange
    png("course_railway.png", 160, 160, (94, 53, 177))
    png("set_cgl.png", 160, 160, (0, 137, 123))
    png("set_chsl.png", 160, 160, (216, 27, 96))
    png("set_ntpc.png", 160, 160, (121, 85, 72))
    png("quiz_gk.png", 160, 160, (253, 216, 53))
    png("quiz_maths.png", 160, 160, (3, 155, 229))
    png("news.png", 160, 160, (96, 125, 139))
    png("notice.png", 160, 160, (229, 57, 53))
    png("post.png", 320, 200, (124, 179, 66))
    png("video_thumb.png", 320, 180, (66, 66, 66))
    pdf("notes1.pdf", "Sample notes", ["Number series: each term doubles: 2, 4, 8, 16, 32.",
                                       "The Ganga is the longest river in India."])
    pdf("timetable.pdf", "Time table", ["Monday 10:00 Reasoning", "Wednesday 10:00 General Awareness"])
    # Y, Cb, Cr of red and blue (BT.601, video range); no sample is 0.
    mp4("video1.mp4", 2, 2, [(81, 90, 240), (41, 240, 110)])
