#!/usr/bin/env python3
"""Stand-in for the school's API server at the app's api_url: answers the app's routes from the JSON file named
on its command line, held in memory, and serves stubs/files."""
import json, os, re, sys
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

db = json.load(open(sys.argv[1]))
posts, likes = db["posts"], db["likes"]


def match(items, q, **fields):  # items whose fields hold a value asked for
    q = dict(q, **{k: [v] for k, v in fields.items()})
    return [i for i in items if all(str(i.get(k)) in v for k, v in q.items() if k != "page")]


def page(items, q):  # pages of 10 from 1
    n = int(q["page"][0])
    return items[n * 10 - 10:n * 10]


def drop(items, id):
    for i in match(items, {}, id=id):
        items.remove(i)
        return {}


def vote(poll, option, users):
    poll["votes"][option] = poll["votes"].get(option, 0) + len(users)
    return poll


feed = lambda q: {"newsList": page(match(posts, q, status="published"), q)}
ROUTES = {
    "GET /messages/unread": lambda q: {"newMessages": len(match(db["messages"], q, read="False"))},
    "GET /questions/guardian": lambda q: match(db["questions"], q),
    "GET /questions/pro": lambda q: match(db["questions"], q),
    "GET /newsfeed/parent": feed,
    "GET /newsfeed/sections": feed,
    "GET /newsfeed/school": feed,
    "GET /news": lambda q: page(db["cards"], q),
    "GET /news/pending": lambda q: match(posts, q, status="pending"),
    "GET /news/validation": lambda q: match(posts, q, status="pending"),
    "GET /news/#/likes": lambda q, id: match(likes, q, newsId=id),
    "DELETE /news/#": lambda q, id: drop(posts, id),
    "POST /likes": lambda q, like: likes.append(dict(like, id=max([0] + [l["id"] for l in likes]) + 1)) or likes[-1],
    "DELETE /likes/#": lambda q, id: drop(likes, id),
    "POST /polls/#/vote": lambda q, id, v: vote(match(db["polls"], q, id=id)[0], str(v["optionId"]), v["userIds"]),
}


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        if self.command == "GET" and self.path.startswith("/files/"):
            return super().do_GET()
        url = urlsplit(self.path)
        args = [parse_qs(url.query)] + re.findall(r"/(\d+)", url.path)
        if self.command == "POST":
            args.append(json.loads(self.rfile.read(int(self.headers["Content-Length"]))))
        try:
            result = ROUTES[self.command + re.sub(r"/\d+", "/#", " " + url.path)](*args)
        except (KeyError, IndexError):
            result = None
        self.send_response(404 if result is None else 200)
        self.end_headers()
        self.wfile.write(json.dumps({} if result is None else result).encode())

    do_POST = do_DELETE = do_GET


ThreadingHTTPServer(("127.0.0.1", 8181), partial(Handler, directory=os.path.dirname(__file__))).serve_forever()
