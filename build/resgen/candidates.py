"""Files whose only errors in target/gaps/errors.txt are resource (R) names -> candidates for the build."""
import re, collections, sys
SRC = ''
errs = collections.defaultdict(list)
for line in open('target/gaps/errors.txt', errors='replace'):
    m = re.match(r'(src/main/java/[^:]+):(\d+):(\d+): (.*)', line.rstrip('\n'))
    if m: errs[m.group(1)].append((int(m.group(2)), int(m.group(3)), m.group(4)))
inbuild = set(l.strip() for l in open('build-files.txt') if l.strip() and not l.startswith('#'))
RT = r'(?:anim|animator|array|attr|bool|color|dimen|drawable|fraction|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)'
def is_r_error(path, ln, col, msg, lines):
    text = lines[ln - 1] if ln - 1 < len(lines) else ''
    m = re.search(r"unresolved reference '(\w+)'", msg)
    if m:
        sym = m.group(1)
        if sym == 'R': return True
        if col > 0:
            pre = text[:col - 1]
            if re.search(r'(?<![\w.])(?:com\.samsung\.android\.dialer\.)?R\.(' + RT + r'\.)?$', pre): return True
            return False
        return bool(re.search(r'\bR\.(' + RT + r'\.)?' + re.escape(sym) + r'\b', text))
    m = re.search(r'cannot find symbol (?:variable|class) (\w+)$', msg) or re.search(r'package (\w+) does not exist', msg)
    if m:
        sym = m.group(1)
        if sym == 'R': return True
        return bool(re.search(r'(?<![\w.])(?:com\.samsung\.android\.dialer\.)?R\.(' + RT + r'\.)?' + re.escape(sym) + r'\b', text)) \
            or bool(re.search(r'(?<![\w.])R\.' + re.escape(sym) + r'\.', text))
    return False
cands = []
for path, es in errs.items():
    rel = path[len('src/main/java/'):]
    if rel in inbuild: continue
    try:
        lines = open(SRC + path, errors='replace').read().split('\n')
    except FileNotFoundError:
        continue
    if all(is_r_error(path, l, c, m, lines) for l, c, m in es):
        cands.append((rel, len(es)))
for rel, n in sorted(cands): print(rel)
print(len(cands), 'candidates', file=sys.stderr)
