"""Call-site helpers for the resource generator: the call that encloses a reference, its arguments,
what follows it. Works on comment-stripped code."""
import re, os, json
from scan import strip_comments, SRC

OPEN = '([{'
CLOSE = ')]}'

def skip_string_back(code, i):
    return i

def find_open(code, pos):
    """Index of the unmatched '(' enclosing pos (or -1), stopping at statement boundaries."""
    depth = 0
    i = pos - 1
    while i >= 0:
        c = code[i]
        if c in ')]':
            depth += 1
        elif c in '([':
            if depth == 0:
                return i if c == '(' else -1
            depth -= 1
        elif c == '}':
            depth += 1
        elif c == '{':
            if depth == 0: return -1
            depth -= 1
        elif c == ';' and depth == 0:
            return -1
        elif c == '"':
            # skip back over a string literal
            j = i - 1
            while j >= 0 and not (code[j] == '"' and code[j - 1] != '\\'):
                if code[j] == '\n': break
                j -= 1
            i = j
        i -= 1
    return -1

def split_args(code, open_i):
    """Arguments (text, start) of the call whose '(' is at open_i, and the index after its ')'."""
    depth = 0
    args = []
    cur = open_i + 1
    i = open_i + 1
    n = len(code)
    while i < n:
        c = code[i]
        if c == '"':
            j = i + 1
            while j < n and code[j] != '"':
                if code[j] == '\\': j += 1
                j += 1
            i = j
        elif c == "'":
            j = i + 1
            while j < n and code[j] != "'" and j - i < 8:
                if code[j] == '\\': j += 1
                j += 1
            i = j
        elif c in OPEN:
            depth += 1
        elif c in CLOSE:
            if depth == 0:
                if code[cur:i].strip(): args.append((code[cur:i].strip(), cur))
                return args, i + 1
            depth -= 1
        elif c == ',' and depth == 0:
            args.append((code[cur:i].strip(), cur)); cur = i + 1
        elif c == '<' and depth == 0:
            pass
        i += 1
    return args, n

IDENT_BEFORE = re.compile(r'([\w.!?]*?)(\w+)\s*(<[^()]*>)?\s*$')

def call_at(code, pos):
    """(name, receiver, args, argindex, open_i, after_i) of the call enclosing pos, or None."""
    o = find_open(code, pos)
    if o < 0: return None
    m = IDENT_BEFORE.search(code[max(0, o - 200):o])
    if not m: return None
    name = m.group(2)
    recv = m.group(1).rstrip('.?!')
    args, after = split_args(code, o)
    idx = 0
    for k, (a, s) in enumerate(args):
        if s <= pos: idx = k
    return {'name': name, 'recv': recv, 'args': [a for a, s in args], 'idx': idx, 'open': o, 'after': after,
            'generic': (m.group(3) or '').strip('<> ')}

def line_of(code, pos):
    return code.count('\n', 0, pos) + 1

def line_text(code, pos):
    a = code.rfind('\n', 0, pos) + 1
    b = code.find('\n', pos)
    return code[a:b if b >= 0 else len(code)]

_cache = {}
def load(rel):
    if rel not in _cache:
        raw = open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read()
        _cache[rel] = strip_comments(raw)
    return _cache[rel]

def raw_load(rel):
    return open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read()
