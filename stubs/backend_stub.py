#!/usr/bin/env python3
"""Backend stand-in for the Bank & FATCA screen: a small HTTP server on this machine that answers
the six calls of RetrofitInterface from data.json and from what earlier updates stored.

The real backend can't be had; this replaces it for runs and tries. State lives in memory: a
restart goes back to data.json. Pictures sent as base64 are stored as files in a temporary folder
and served under /images/.

    python3 stubs/backend_stub.py [--port 8080] [--data stubs/data.json]
"""
import argparse
import base64
import binascii
import copy
import json
import os
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PICTURE_FIELDS = {"Base64Image": "signature", "CheckCopybase64Image": "cheque"}
PICTURE_MAGIC = (b"\x89PNG", b"\xff\xd8\xff")


class Backend:
    def __init__(self, data):
        self.data = copy.deepcopy(data)
        self.uploads = tempfile.mkdtemp(prefix="backend-stub-")
        self.lock = threading.Lock()

    def bank(self, **match):
        return next((b for b in self.data["banks"] if all(b[k] == v for k, v in match.items())), None)

    def masters(self):
        return {"VerificationFlag": "0", "BankMasterforIFSCEntities": self.data["banks"],
                "GrossAnnualIncomeEntities": self.data["incomes"]}

    def branches(self, bank_id):
        rows = [{"BranchId": b["BranchId"], "BranchName": b["BranchName"]}
                for b in self.data["branches"] if str(b["BankId"]) == bank_id]
        return {"VerificationFlag": "0", "BranchMasterforIFSCEntities": rows}

    def ifsc_answer(self, branch):
        if branch is None:
            return {"Flag": "1"}
        return {"Flag": "0", "IFSC": branch["IFSC"], "BANK": self.bank(BankId=branch["BankId"])["BankName"],
                "BRANCH": branch["BranchName"], "ADDRESS": branch["ADDRESS"], "MICRCODE": branch["MICR"],
                "CITY": branch["CITY"], "STATE": branch["STATE"]}

    def by_ifsc(self, ifsc):
        return self.ifsc_answer(next((b for b in self.data["branches"] if b["IFSC"] == ifsc.upper()), None))

    def by_bank_and_branch(self, bank_name, branch_name):
        bank = self.bank(BankName=bank_name)
        branch = bank and next((b for b in self.data["branches"]
                                if b["BankId"] == bank["BankId"] and b["BranchName"] == branch_name), None)
        return self.ifsc_answer(branch)

    def client(self, client_id, host):
        record = self.data["clients"].get(client_id)
        if record is None:
            return {"ArrayOfResponse": []}
        answer = dict(record)
        for field in PICTURE_FIELDS:
            if answer.get(field, "").startswith("images/"):
                answer[field] = "http://%s/%s" % (host, answer[field])
        return {"ArrayOfResponse": [answer]}

    def update(self, request):
        client_id = str(request.get("ClientId", ""))
        with self.lock:
            record = self.data["clients"].get(client_id)
            if record is None:
                return {"ArrayOfResponse": [{"Flag": "1"}]}
            for field, value in request.items():
                if field in PICTURE_FIELDS:
                    value = self.store_picture(value, "%s_%s.png" % (PICTURE_FIELDS[field], client_id))
                elif field in ("DateOfBrith", "NomineeDOB"):
                    value = stored_date(value, month_first=field == "NomineeDOB")
                record[field] = value
        return {"ArrayOfResponse": [{"Flag": "0"}]}

    def store_picture(self, value, name):
        """Writes a base64 picture to a file and returns its path under images/; anything that is
        not a base64 picture is kept as sent."""
        try:
            picture = base64.b64decode(value + "=" * (-len(value) % 4), validate=True)
        except (binascii.Error, ValueError):
            return value
        if not picture.startswith(PICTURE_MAGIC):
            return value
        with open(os.path.join(self.uploads, name), "wb") as out:
            out.write(picture)
        return "images/" + name

    def picture(self, name):
        for folder in (self.uploads, os.path.join(HERE, "images")):
            path = os.path.join(folder, os.path.basename(name))
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    return f.read()
        return None


def stored_date(value, month_first):
    """The app sends the client's date as "dd/MM/yyyy" and the nominee's as "MM/dd/yyyy", and reads
    them back as "yyyy-MM-dd HH:mm:ss"."""
    parts = value.split("/")
    if len(parts) != 3:
        return value
    day, month = (parts[1], parts[0]) if month_first else (parts[0], parts[1])
    return "%s-%s-%s 00:00:00" % (parts[2], month.zfill(2), day.zfill(2))


class Handler(BaseHTTPRequestHandler):
    backend = None

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        b = self.backend
        routes = {
            "/api/Master/GetMasterDropdowns": lambda: b.masters(),
            "/api/Master/GetBankBranches": lambda: b.branches(q.get("BankId", "")),
            "/api/Bank/GetBankDetailsByIFSC": lambda: b.by_ifsc(q.get("IFSC", "")),
            "/api/Bank/GetIFSCByBankAndBranch": lambda: b.by_bank_and_branch(q.get("BankName", ""),
                                                                            q.get("BranchName", "")),
            "/api/Client/GetClientDetails": lambda: b.client(q.get("ClientId", ""), self.headers["Host"]),
        }
        if url.path in routes:
            self.reply(200, "application/json", json.dumps(routes[url.path]()).encode())
        elif url.path.startswith("/images/") and b.picture(url.path[len("/images/"):]) is not None:
            self.reply(200, "image/png", b.picture(url.path[len("/images/"):]))
        else:
            self.reply(404, "text/plain", b"not found")

    def do_POST(self):
        if urlparse(self.path).path != "/api/Client/UpdateClientDetails":
            self.reply(404, "text/plain", b"not found")
            return
        length = int(self.headers.get("Content-Length", 0))
        answer = self.backend.update(json.loads(self.rfile.read(length) or b"{}"))
        self.reply(200, "application/json", json.dumps(answer).encode())

    def reply(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.backend = Backend(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Backend stand-in on http://localhost:%d/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
