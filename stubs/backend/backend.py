#!/usr/bin/env python3
"""Stand-in for the security library's backend: the server that the manifest's
com.velrino.app_protect.server_url names and that the library's client (client/api/ApiClient,
PolicyFetcher, com/gallarix/analysis/ExecutorDelegate, heartbeat/KeepAliveHandler) calls. Written
from what that client sends and reads; only the endpoints the library's jobs call:

  POST v2/threat-factor         app ids (JSON array)      -> [{hash, threatFactors[]}] of flagged ids
  POST v2/fast-analyze?hash=ID  the app's details (JSON)  -> {hash, threatFactors[]}
  GET  v2/policy                                         -> policy.json (the device configuration)
  POST v2/keep-alive                                      -> 200

Verdicts come from flagged-apps.json (apps flagged by APK sha-256 or package name) and what the
app sends; the policy from policy.json, its last_modified_time being the file's. It checks no key:
a request without the api-key and device-uuid headers every caller sends is refused (401).

    python3 stubs/backend/backend.py [--port 8085] [--flagged FILE] [--policy FILE]
"""
import argparse, json, os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def load(path):
    with open(path, encoding='utf-8') as f:
        return json.load(f)


def factors(app_id, package=None):
    """The threat factors flagged-apps.json gives the app (by its id, the APK's sha-256, or its
    package name); empty for an app it doesn't flag."""
    for app in load(ARGS.flagged)['apps']:
        if app_id and app.get('sha256', '').lower() == app_id.lower() or package and app.get('packageName') == package:
            return app['threatFactors']
    return []


def threat_factor(body, query):
    found = [{'hash': i, 'threatFactors': factors(i)} for i in json.loads(body or '[]')]
    return [app for app in found if app['threatFactors']]


def fast_analyze(body, query):
    app_id = query.get('hash', [''])[0]
    return {'hash': app_id, 'threatFactors': factors(app_id, json.loads(body or '{}').get('packageName'))}


def policy(body, query):
    answer = load(ARGS.policy)
    answer.pop('_about', None)
    answer.setdefault('last_modified_time', int(os.path.getmtime(ARGS.policy) * 1000))
    return answer


ROUTES = {('POST', '/v2/threat-factor'): threat_factor, ('POST', '/v2/fast-analyze'): fast_analyze,
          ('GET', '/v2/policy'): policy, ('POST', '/v2/keep-alive'): lambda body, query: None}


class Backend(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer('GET')

    def do_POST(self):
        self.answer('POST')

    def answer(self, method):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        route = ROUTES.get((method, url.path))
        if route is None:
            code, out = 404, {'error': 'no such endpoint'}
        elif self.headers.get('api-key') is None or self.headers.get('device-uuid') is None:
            code, out = 401, {'error': 'api-key and device-uuid headers required'}
        else:
            code, out = 200, route(body, parse_qs(url.query))
        data = b'' if out is None else json.dumps(out).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    parser = argparse.ArgumentParser(description='Stand-in for the security library backend')
    parser.add_argument('--port', type=int, default=8085, help='0 picks a free port')
    parser.add_argument('--flagged', default=os.path.join(HERE, 'flagged-apps.json'))
    parser.add_argument('--policy', default=os.path.join(HERE, 'policy.json'))
    ARGS = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', ARGS.port), Backend)
    print('backend stand-in listening on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
