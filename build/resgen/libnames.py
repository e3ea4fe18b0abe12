#!/usr/bin/env python3
"""Names that the linked libraries (target/aar/*/res-fixed) already define, per type -> libnames.json."""
import os, re, json, glob
names = {}
def add(t, n): names.setdefault(t, set()).add(n.replace('.', '_').replace(':', '_'))
for d in glob.glob('target/aar/*/res-fixed'):
    for sub in os.listdir(d):
        base = sub.split('-')[0]
        for f in os.listdir(os.path.join(d, sub)):
            p = os.path.join(d, sub, f)
            if base == 'values':
                s = open(p, errors='replace').read()
                for m in re.finditer(r'<(string|dimen|color|integer|bool|plurals|style|attr|declare-styleable|string-array|integer-array|array|item|fraction|public)\b([^>]*)>', s):
                    tag, attrs = m.group(1), m.group(2)
                    nm = re.search(r'\bname="([^"]+)"', attrs)
                    if not nm: continue
                    n = nm.group(1)
                    if tag == 'item':
                        ty = re.search(r'\btype="([^"]+)"', attrs)
                        if not ty: continue
                        add(ty.group(1), n)
                    elif tag in ('string-array', 'integer-array', 'array'): add('array', n)
                    elif tag == 'declare-styleable': add('styleable', n)
                    elif tag == 'public': continue
                    else:
                        if tag == 'attr' and n.startswith('android:'): continue
                        add(tag, n)
                for m in re.finditer(r'@\+id/(\w+)', s): add('id', m.group(1))
            else:
                add(base, f.split('.')[0])
                if base == 'layout' or base == 'menu':
                    s = open(p, errors='replace').read()
                    for m in re.finditer(r'@\+id/(\w+)', s): add('id', m.group(1))
json.dump({k: sorted(v) for k, v in names.items()}, open('target/resgen/libnames.json', 'w'))
print({k: len(v) for k, v in names.items()})
