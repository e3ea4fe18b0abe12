#!/usr/bin/env python3
"""Scan src/main/java for resource references (by R name and by number) with their call sites.
Writes target/resgen/scan.json. Part of the resource generator (gen.py)."""
import os, re, json, sys

SRC = 'src/main/java'
TYPE_BY_PREFIX = {1: 'anim', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen', 8: 'drawable',
                  10: 'id', 11: 'integer', 12: 'interpolator', 13: 'layout', 15: 'menu', 16: 'mipmap',
                  17: 'plurals', 19: 'string', 20: 'style'}

def strip_comments(s):
    """Blank out comments (keeping newlines and string literals)."""
    out = []
    i, n = 0, len(s)
    while i < n:
        c = s[i]
        if s.startswith('//', i):
            j = s.find('\n', i)
            j = n if j < 0 else j
            out.append(' ' * (j - i)); i = j
        elif s.startswith('/*', i):
            j = s.find('*/', i + 2)
            j = n if j < 0 else j + 2
            out.append(re.sub(r'[^\n]', ' ', s[i:j])); i = j
        elif s.startswith('"""', i):
            j = s.find('"""', i + 3)
            j = n if j < 0 else j + 3
            out.append(s[i:j]); i = j
        elif c == '"' or c == "'":
            j = i + 1
            while j < n and s[j] != c and s[j] != '\n':
                if s[j] == '\\': j += 1
                j += 1
            j = min(j + 1, n)
            out.append(s[i:j]); i = j
        else:
            out.append(c); i += 1
    return ''.join(out)

RREF = re.compile(r'(?<![\w.])(?:com\.samsung\.android\.dialer\.|app\.dialog\.)?R\.([a-z]+)\.([A-Za-z_]\w*)')
NUM = re.compile(r'(?<![\w.])(0[xX]7[fF][0-9a-fA-F]{6}|21[34]\d{7})(?![\w.])')

CODE = {}

def main():
    files = {}
    for root, dirs, fs in os.walk(SRC):
        for f in fs:
            if not (f.endswith('.java') or f.endswith('.kt')): continue
            p = os.path.join(root, f)
            rel = os.path.relpath(p, SRC)
            raw = open(p, encoding='utf-8', errors='replace').read()
            code = strip_comments(raw)
            refs = []
            for m in RREF.finditer(code):
                # skip android.R / other R prefixes
                pre = code[max(0, m.start() - 1):m.start()]
                if pre == '.': continue
                refs.append([m.group(1), m.group(2), m.start(), m.end()])
            for m in NUM.finditer(code):
                t = m.group(1)
                v = int(t, 16) if t.lower().startswith('0x') else int(t)
                if v >> 24 != 0x7f: continue
                ty = TYPE_BY_PREFIX.get((v >> 16) & 0xff)
                if not ty: continue
                refs.append(['#' + ty, v, m.start(), m.end()])
            if refs or 'findViewById' in code or 'inflate' in code:
                files[rel] = {'refs': refs}
            CODE[rel] = code
    json.dump(files, open('target/resgen/scan.json', 'w'))
    return files
    print(len(files), 'files')

if __name__ == '__main__':
    main()
